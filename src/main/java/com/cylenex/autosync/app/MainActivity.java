/*
 * Hosts the app's main screen: a ViewPager2 holding status, sync history, folder-pair and a fourth
 * page, switched by a bottom bar or navigation rail, or by a tab strip, depending on the package
 * name. onCreate builds one of those two layouts and hands the shared sync, cancel and add-pair
 * buttons to the fragments. It also registers for preference changes and in-app update state, and
 * onDestroy removes both registrations. onStart subscribes to EventBus, sends the user to setup or
 * login when needed and checks for a newer version. onResume works through upgrade, install,
 * permission, notification and location prompts, and holds back sync-on-start, battery and review
 * prompts while any of its dialogs is pending. Button visibility is recomputed from the pager
 * position and the shared sync state when the activity starts, when a sync starts or stops, and
 * when the folder-pair preference changes.
 */
package com.cylenex.autosync.app;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.ViewCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cylenex.autosync.folderpair.FolderPairsFragment;
import com.cylenex.autosync.settings.SettingsActivity;
import com.cylenex.autosync.settings.SettingsSectionActivity;
import com.cylenex.autosync.settings.SettingsSupportFragment;
import com.cylenex.autosync.setup.SetupActivity;
import com.cylenex.autosync.status.StatusFragment;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.autosync.syncevent.SyncEventFragment;
import com.cylenex.dropsync.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.AsyncExecutor;

import app.dropbox.AccountList;
import app.dropbox.ActionClickListener;
import app.dropbox.ActivityTask;
import app.dropbox.ActivityTracker;
import app.dropbox.AppConfig;
import app.dropbox.AppConfigEvent;
import app.dropbox.AppContext;
import app.dropbox.AppFlags;
import app.dropbox.AppUpdate;
import app.dropbox.AppUpdateInfoHolder;
import app.dropbox.ButtonClickListener;
import app.dropbox.AppSettings;
import app.dropbox.ClickListener;
import app.dropbox.ContextUtils;
import app.dropbox.DialogButtonListener;
import app.dropbox.Dialogs;
import app.dropbox.DismissListener;
import app.dropbox.ExecutorHolder;
import app.dropbox.FabGroup;
import app.dropbox.FragmentFactory;
import app.dropbox.FragmentStatePagerAdapter;
import app.dropbox.FragmentTab;
import app.dropbox.HistoryTabEvent;
import app.dropbox.InsetsListener;
import app.dropbox.IntTaskListener;
import app.dropbox.LocationPermissionRequester;
import app.dropbox.LocationPermissions;
import app.dropbox.LocationRetryListener;
import app.dropbox.Logger;
import app.dropbox.Failures;
import app.dropbox.MainLayoutViews;
import app.dropbox.MessageDialog;
import app.dropbox.NotificationHelper;
import app.dropbox.Miscellaneous;
import app.dropbox.NavItemListener;
import app.dropbox.NavSyncListener;
import app.dropbox.PageSelectListener;
import app.dropbox.PermissionsHelper;
import app.dropbox.PreferenceHolder;
import app.dropbox.Prefs;
import app.dropbox.ReviewListener;
import app.dropbox.SignatureHasher;
import app.dropbox.SyncCounters;
import app.dropbox.SyncProgress;
import app.dropbox.SyncStartStopEvent;
import app.dropbox.TabListener;
import app.dropbox.UpgradeDetectedEvent;
import app.dropbox.VersionComparable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Listens for SharedPreferences changes and for Play Core install state. The preference listener
 * is registered on prefs in onCreate and removed in onDestroy, and the same holds for the update
 * manager listener. onStateUpdate reacts only to a finished download.
 */
public final class MainActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, InstallStateUpdatedListener {

    public static final int NO_FLAGS = 0;
    /** Intent extra of a sync notification's tap: bring the sync history tab to the front. */
    public static final String EXTRA_SHOW_HISTORY = "showHistory";

    /**
     * Set only when the bottom-navigation layout is built; otherwise it stays null. Methods that
     * touch the buttons test fabGroupViews first and fall back to this field.
     */
    public MainLayoutViews appBarViews;
    /**
     * Set only when the tab-strip layout is built. Whether this field or appBarViews is non-null
     * tells the rest of the class which layout is on screen.
     */
    public FabGroup fabGroupViews;
    /**
     * Holds the pager from whichever layout was built. The getClass() calls on it later throw
     * NullPointerException if it is read before onCreate has finished the layout step.
     */
    public ViewPager2 viewPager;
    /**
     * The page order is fixed by the addFragment calls in onCreate: 0 status, 1 sync history, 2
     * folder pairs, 3 the last page. updateFabs and updateAddFolderPairFab rely on these
     * positions.
     */
    public FragmentStatePagerAdapter pagerAdapter;
    /**
     * The process-wide AppConfig instance taken in onCreate. It is refreshed on an AppConfigEvent
     * and whenever getAppInfo reports that a refresh is needed.
     */
    public AppConfig appConfig;
    /**
     * Set in onCreate when the process looks freshly restarted while battery optimization is not
     * ignored. onResume shows the battery snackbar once and clears the flag.
     */
    public boolean batteryKilledApp;
    /**
     * Assigned near the end of onCreate. Each read checks for null and throws
     * UninitializedPropertyAccessException while it is unset.
     */
    public AppUpdateManager appUpdateManager;
    public PermissionsHelper permissionsHelper;
    /**
     * The three dialog fields are null when no such dialog is pending. onResume goes on to the
     * sync-on-start, battery and review prompts only when all three are null.
     */
    public MessageDialog permissionsDialog;
    public MessageDialog notificationPermissionDialog;
    public MessageDialog locationDialog;
    /**
     * Wall-clock time in milliseconds before which onResume does not prompt about location again.
     * Its starting value of 0 lets the first prompt through.
     */
    public long nextLocationPromptAt;
    /**
     * Compared with the current time in onResume. Its starting value of 0 makes the weekly review
     * check pass on the first eligible resume.
     */
    public long lastReviewRequestAt;
    /**
     * Must be assigned before onCreate reaches the layout step. Each read checks for null and
     * throws UninitializedPropertyAccessException rather than a plain NullPointerException.
     */
    public SharedPreferences prefs;
    /**
     * Shared sync progress. getSyncState checks it the same way as prefs, so it must be set before
     * the first button update or onResume.
     */
    public SyncProgress syncState;
    /**
     * FragmentFactory builds each fragment on the first getValue, and the same instance is
     * returned afterwards. This means the object wired to the buttons in onCreate is the one
     * placed in the pager adapter. The index argument selects which fragment the factory builds.
     */
    public final Lazy statusFragment = LazyKt.lazy(new FragmentFactory(this, 0));
    public final Lazy syncEventFragment = LazyKt.lazy(new FragmentFactory(this, 1));
    public final Lazy folderPairsFragment = LazyKt.lazy(new FragmentFactory(this, 2));
    public final Lazy tabFragment = LazyKt.lazy(new FragmentFactory(this, 3));
    public boolean canRecreate = true;
    /**
     * Built with this activity when the activity object is created. onResume uses it to ask for
     * foreground or background location access.
     */
    public final LocationPermissionRequester locationPermissionRequester = new LocationPermissionRequester(this);

    /**
     * Logs a Firebase Analytics screen_view for the page currently shown, using the fragment's
     * simple class name for both screen_name and screen_class. For example, with the pager on
     * position 0 it reports the status fragment's class name. The method is static, so the caller
     * passes the activity whose pager and adapter are read.
     */
    public static final void logScreenView(MainActivity activity) {
        ViewPager2 pager = activity.viewPager;
        pager.getClass();
        int currentItem = pager.getCurrentItem();
        FragmentStatePagerAdapter adapter = activity.pagerAdapter;
        adapter.getClass();
        // The adapter list is indexed by pager position, so the current item maps directly to the
        // displayed fragment.
        Fragment fragment = (Fragment) adapter.fragments.get(currentItem);
        Bundle bundle = new Bundle();
        String name = fragment.getClass().getSimpleName();
        bundle.putString("screen_name", name);
        bundle.putString("screen_class", name);
        SyncApp app = AppContext.app;
        if (app != null) {
            FirebaseAnalytics analytics = app.firebaseAnalytics;
            if (analytics == null) {
                // Analytics must be set on the application object before any screen is logged.
                Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                throw null;
            }
            analytics.logEvent("screen_view", bundle);
            return;
        }
        // Reached only when the application object has not been published to AppContext.
        Failures.illegalState("AppContext.app() should never return null");
    }

    /**
     * The three getters resolve the lazy fields and cast them to their concrete fragment types.
     */
    public final SyncEventFragment getSyncEventFragment() {
        return (SyncEventFragment) syncEventFragment.getValue();
    }

    public final FolderPairsFragment getFolderPairsFragment() {
        return (FolderPairsFragment) folderPairsFragment.getValue();
    }

    public final StatusFragment getStatusFragment() {
        return (StatusFragment) statusFragment.getValue();
    }

    public final SyncProgress getSyncState() {
        SyncProgress progress = this.syncState;
        if (progress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("syncState");
            throw null;
        }
        return progress;
    }

    /**
     * If the downloaded update is marked as required, it is installed at once through
     * completeUpdate with no prompt. Otherwise an indefinite snackbar with an Install action is
     * shown, so the user chooses when to install.
     */
    public final void showInstallSnackbar() {
        AppUpdate update = AppUpdateInfoHolder.get();
        if (update != null && update.isUpdateRequired()) {
            AppUpdateManager manager = appUpdateManager;
            if (manager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
                throw null;
            }
            manager.completeUpdate().getClass();
            return;
        }
        // The snackbar needs a parent in the current layout. That is the root LinearLayout of the
        // tab layout, or the CoordinatorLayout content area of the bottom-navigation layout.
        FabGroup fabGroup = fabGroupViews;
        ViewGroup parent;
        if (fabGroup != null) {
            parent = (LinearLayout) fabGroup.rootLayout;
            parent.getClass();
        } else {
            MainLayoutViews views = appBarViews;
            views.getClass();
            parent = (CoordinatorLayout) views.tabsContent;
        }
        Snackbar snackbar = Snackbar.make(parent, R.string.notification_new_app_version_downloaded, Snackbar.LENGTH_INDEFINITE);
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        snackbar.setAction(R.string.label_install, new ClickListener(this, 4));
        Resources resources = getResources();
        // The action text colour is set on the action view inside the SnackbarContentLayout, which
        // is the snackbar view's first child.
        int color = resources.getColor(R.color.snackbar_action_text_color, null);
        ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView().setTextColor(color);
        snackbarView.getClass();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        // The text view is looked up by the Material id and may be absent. The line limit is
        // raised to 5 only when the view is found, so longer messages wrap.
        if (textView != null) {
            textView.setMaxLines(5);
        }
        snackbar.show();
    }

    /**
     * Works as a toggle. If a cancel is already requested it does nothing, a running sync is asked
     * to cancel, and only an idle state requests a new sync through Dialogs.requestSync. Setting
     * cancelRequested before cancelSync makes a second tap during cancellation return at the first
     * check.
     */
    public final void startSyncIfIdle() {
        if (getSyncState().cancelRequested) {
            return;
        }
        if (getSyncState().isSyncing()) {
            getSyncState().cancelRequested = true;
            getSyncState().cancelSync();
            return;
        }
        Dialogs.requestSync(this, null, new ActionClickListener(this, 0));
    }

    /**
     * Acts only on page 2, the folder-pair page, and applies the same rules to whichever layout
     * exists. A non-upgraded app with at least one folder pair hides the add button. Otherwise the
     * button is shown extended when preferences are not restricted or SyncCounters.unlockedUntil
     * is positive, and hidden if not. Example: a non-upgraded app with no pairs, restricted and
     * unlockedUntil 0, hides it; the same state with unlockedUntil positive shows it.
     */
    public final void updateAddFolderPairFab() {
        ViewPager2 pager = viewPager;
        pager.getClass();
        if (pager.getCurrentItem() == 2) {
            if (fabGroupViews != null) {
                getAppInfo();
                if (!AppFlags.isUpgraded()) {
                    int type = FolderPair.TYPE_DEFAULT;
                    if (!FolderPairRegistry.getFolderPairs().isEmpty()) {
                        FabGroup fabGroup = fabGroupViews;
                        fabGroup.getClass();
                        ((ExtendedFloatingActionButton) fabGroup.fabAddFolderPair).hide();
                        return;
                    }
                }
                // An unlockedUntil value above zero overrides the restriction, so the button can
                // be shown while restricted.
                if (!PreferenceHolder.get().isRestricted() || SyncCounters.unlockedUntil > 0L) {
                    FabGroup fabGroup = fabGroupViews;
                    fabGroup.getClass();
                    ((ExtendedFloatingActionButton) fabGroup.fabAddFolderPair).show();
                    FabGroup fabGroup1 = fabGroupViews;
                    fabGroup1.getClass();
                    ((ExtendedFloatingActionButton) fabGroup1.fabAddFolderPair).extend();
                    return;
                }
                FabGroup fabGroup = fabGroupViews;
                fabGroup.getClass();
                ((ExtendedFloatingActionButton) fabGroup.fabAddFolderPair).hide();
                return;
            }
            // Same rules as the branch above, for the bottom-navigation layout, whose buttons are
            // held in appBarViews.
            if (appBarViews != null) {
                getAppInfo();
                if (!AppFlags.isUpgraded()) {
                    int type = FolderPair.TYPE_DEFAULT;
                    if (!FolderPairRegistry.getFolderPairs().isEmpty()) {
                        MainLayoutViews views = appBarViews;
                        views.getClass();
                        ((ExtendedFloatingActionButton) views.fabAddFolderPair).hide();
                        return;
                    }
                }
                if (!PreferenceHolder.get().isRestricted() || SyncCounters.unlockedUntil > 0L) {
                    MainLayoutViews views = appBarViews;
                    views.getClass();
                    ((ExtendedFloatingActionButton) views.fabAddFolderPair).show();
                    MainLayoutViews views2 = appBarViews;
                    views2.getClass();
                    ((ExtendedFloatingActionButton) views2.fabAddFolderPair).extend();
                    return;
                }
                MainLayoutViews views = appBarViews;
                views.getClass();
                ((ExtendedFloatingActionButton) views.fabAddFolderPair).hide();
                return;
            }
        }
    }

    /**
     * Chooses the buttons from the pager position. On pages 0 and 1, exactly one of sync and
     * cancel is shown, depending on whether a sync runs, and add is hidden. On page 2, sync and
     * cancel are hidden and updateAddFolderPairFab decides add. On any other page all three are
     * hidden.
     */
    public final void updateFabs() {
        ViewPager2 pager = viewPager;
        pager.getClass();
        int pos = pager.getCurrentItem();
        FabGroup fabGroup = fabGroupViews;
        if (fabGroup != null) {
            if (pos != 0 && pos != 1) {
                ExtendedFloatingActionButton fabSync = (ExtendedFloatingActionButton) fabGroup.fabSync;
                if (pos != 2) {
                    fabSync.hide();
                    FabGroup fabGroup2 = fabGroupViews;
                    fabGroup2.getClass();
                    ((ExtendedFloatingActionButton) fabGroup2.fabCancelSync).hide();
                    FabGroup fabGroup3 = fabGroupViews;
                    fabGroup3.getClass();
                    ((ExtendedFloatingActionButton) fabGroup3.fabAddFolderPair).hide();
                    return;
                }
                fabSync.hide();
                FabGroup fabGroup2 = fabGroupViews;
                fabGroup2.getClass();
                ((ExtendedFloatingActionButton) fabGroup2.fabCancelSync).hide();
                updateAddFolderPairFab();
                return;
            }
            // The sync state is read only at this point, so a sync start or stop must call this
            // method again to swap the buttons; onSyncStartStop does that.
            boolean syncing = getSyncState().isSyncing();
            FabGroup fabGroup2 = fabGroupViews;
            if (syncing) {
                fabGroup2.getClass();
                ((ExtendedFloatingActionButton) fabGroup2.fabSync).hide();
                FabGroup fabGroup3 = fabGroupViews;
                fabGroup3.getClass();
                ((ExtendedFloatingActionButton) fabGroup3.fabCancelSync).show();
                FabGroup fabGroup4 = fabGroupViews;
                fabGroup4.getClass();
                ((ExtendedFloatingActionButton) fabGroup4.fabCancelSync).extend();
            } else {
                fabGroup2.getClass();
                ((ExtendedFloatingActionButton) fabGroup2.fabSync).show();
                FabGroup fabGroup3 = fabGroupViews;
                fabGroup3.getClass();
                ((ExtendedFloatingActionButton) fabGroup3.fabSync).extend();
                FabGroup fabGroup4 = fabGroupViews;
                fabGroup4.getClass();
                ((ExtendedFloatingActionButton) fabGroup4.fabCancelSync).hide();
            }
            FabGroup fabGroup3 = fabGroupViews;
            fabGroup3.getClass();
            ((ExtendedFloatingActionButton) fabGroup3.fabAddFolderPair).hide();
            return;
        }
        // Same decision table for the bottom-navigation layout.
        MainLayoutViews views = appBarViews;
        if (views != null) {
            if (pos != 0 && pos != 1) {
                ExtendedFloatingActionButton fabSync = (ExtendedFloatingActionButton) views.fabSync;
                if (pos != 2) {
                    fabSync.hide();
                    MainLayoutViews views2 = appBarViews;
                    views2.getClass();
                    ((ExtendedFloatingActionButton) views2.fabCancelSync).hide();
                    MainLayoutViews views3 = appBarViews;
                    views3.getClass();
                    ((ExtendedFloatingActionButton) views3.fabAddFolderPair).hide();
                    return;
                }
                fabSync.hide();
                MainLayoutViews views2 = appBarViews;
                views2.getClass();
                ((ExtendedFloatingActionButton) views2.fabCancelSync).hide();
                updateAddFolderPairFab();
                return;
            }
            boolean syncing = getSyncState().isSyncing();
            MainLayoutViews views2 = appBarViews;
            if (syncing) {
                views2.getClass();
                ((ExtendedFloatingActionButton) views2.fabSync).hide();
                MainLayoutViews views3 = appBarViews;
                views3.getClass();
                ((ExtendedFloatingActionButton) views3.fabCancelSync).show();
                MainLayoutViews views4 = appBarViews;
                views4.getClass();
                ((ExtendedFloatingActionButton) views4.fabCancelSync).extend();
            } else {
                views2.getClass();
                ((ExtendedFloatingActionButton) views2.fabSync).show();
                MainLayoutViews views3 = appBarViews;
                views3.getClass();
                ((ExtendedFloatingActionButton) views3.fabSync).extend();
                MainLayoutViews views4 = appBarViews;
                views4.getClass();
                ((ExtendedFloatingActionButton) views4.fabCancelSync).hide();
            }
            MainLayoutViews views3 = appBarViews;
            views3.getClass();
            ((ExtendedFloatingActionButton) views3.fabAddFolderPair).hide();
        }
    }

    /**
     * Tells the history fragment whether it is the page on screen, so it counts as visible only on
     * position 1. onStop sets it to false whatever the page.
     */
    public final void updateSyncEventVisibility() {
        ViewPager2 pager = viewPager;
        pager.getClass();
        int currentItem = pager.getCurrentItem();
        getSyncEventFragment().setTabVisible(currentItem == 1);
    }

    /**
     * The update manager calls this for each install state change. Only the DOWNLOADED state leads
     * to the install snackbar or to the immediate install of a required update.
     */
    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showInstallSnackbar();
        }
    }

    /**
     * Request code 1 carries the result of the in-app update flow; any other code goes to the
     * superclass. A cancel is counted per offered version in the update preferences. Other non-OK
     * results are only logged, and RESULT_OK needs no action here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Stays 0 when the offered version differs from the stored one, so a new version
            // starts its decline count afresh.
            int declinedBefore = 0;
            if (resultCode == RESULT_CANCELED) {
                Logger.debug("User declined to update app");
                AppUpdate update = AppUpdateInfoHolder.get();
                String version;
                if (update != null) {
                    version = update.getLatestVersion();
                } else {
                    version = null;
                }
                // Without update info or a version string, nothing is recorded and the method
                // returns without calling the superclass.
                if (version != null) {
                    if (TextUtils.equals(version, Prefs.getUpdatePrefs().getString("version", null))) {
                        // The default of 1 means a stored matching version with no count is
                        // treated as one earlier decline.
                        declinedBefore = Prefs.getUpdatePrefs().getInt("askDeclined", 1);
                    } else {
                        Prefs.getUpdatePrefs().edit().putString("version", version).apply();
                    }
                    // The wait depends on how often this version was declined. The first decline
                    // waits 86400000 ms (1 day) and the second 432000000 ms (5 days). The third
                    // and any later decline store -1, which onStart reads as never ask again.
                    // Example: declining version V twice in a row gives askDeclined 2 and a retry
                    // time five days after the second decline.
                    int askDeclined = declinedBefore + 1;
                    Prefs.getUpdatePrefs().edit().putInt("askDeclined", askDeclined).apply();
                    long askAgainAfter;
                    if (askDeclined != 1) {
                        if (askDeclined != 2) {
                            Logger.debug("Never ask user to update to {} again", version);
                            askAgainAfter = -1L;
                        } else {
                            askAgainAfter = System.currentTimeMillis() + 432000000L;
                            Logger.debug("Ask user to update to {} again in 5 day", version);
                        }
                    } else {
                        askAgainAfter = System.currentTimeMillis() + 86400000L;
                        Logger.debug("Ask user to update to {} again in 1 day", version);
                    }
                    Prefs.getUpdatePrefs().edit().putLong("askAgainAfter", askAgainAfter).apply();
                    return;
                }
            } else if (resultCode != RESULT_OK) {
                Logger.error("Update flow failed! Result code: " + resultCode);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus delivers this on the main thread only while the activity is registered, between
     * onStart and onStop. It refreshes the shared config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppConfigUpdated(AppConfigEvent event) {
        AppConfig config = appConfig;
        config.getClass();
        config.refresh();
    }

    /**
     * The steps run in order. The app is initialised before super.onCreate, then the kill check
     * and the layout build run. Listeners and the update manager are registered only after a
     * layout is in place. If a required view is missing, the method stops after reporting it and
     * skips the later registrations.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean initialized = SyncApp.initialized;
        // Runs before super.onCreate, so initialisation is finished before the base class restores
        // any saved fragments.
        AppStartup.ensureInitialized(this);
        super.onCreate(savedInstanceState);
        // Detect whether the app was recently killed by battery optimization
        if (AppSettings.isAutoSyncEnabled()) {
            long now = System.currentTimeMillis();
            SyncApp app = AppContext.app;
            if (app == null) {
                Failures.illegalState("AppContext.app() should never return null");
                return;
            }
            // The test checks two things. The application object was created less than 5000 ms
            // ago, and the last update recorded in PREF_LAST_UPDATED_AT is more than 86400000 ms
            // (a day) old. Example: a process created 2 s ago with a last update 30 hours ago
            // qualifies. A missing preference reads as -1, so its age always exceeds a day.
            if (now - app.createdAt < 5000L
                    && now - getSettings().prefs.getLong("PREF_LAST_UPDATED_AT", -1L) > 86400000L) {
                Logger.warn("App was killed by battery optimization?");
                HashMap params = new HashMap<>();
                Context context = AppContext.context;
                if (context == null) {
                    Failures.illegalState("AppContext.get() should never return null");
                    return;
                }
                Object powerService = context.getSystemService(Context.POWER_SERVICE);
                powerService.getClass();
                // The snackbar flag is set only when the app is not exempt from battery
                // optimization. The app_kill event is logged either way, with batteryOptimization
                // set to true or false.
                if (!((PowerManager) powerService).isIgnoringBatteryOptimizations(context.getPackageName())) {
                    batteryKilledApp = true;
                    params.put("batteryOptimization", "true");
                } else {
                    params.put("batteryOptimization", "false");
                }
                Dialogs.logEvent("app_kill", params);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The package name picks the layout. Exactly this package gets the bottom bar or rail
        // layout with a dedicated fourth page; any other package gets the tab-strip layout.
        boolean withBottomNav = TextUtils.equals("com.cylenex.autosync", getPackageName());
        int missingViewId = R.id.fragmentPager;
        int missingNavViewId = R.id.appbar;
        // Both branches break out of this block on success. Falling through means a required view
        // was missing, and its id, tracked in missingNavViewId or missingViewId, goes into the
        // error message.
        setup: {
            if (withBottomNav) {
                View view = getLayoutInflater().inflate(R.layout.main_activity_with_bottom_nav, null, false);
                // Each lookup that passes moves missingNavViewId on to the next id, so the failure
                // message names the first view not found in the inflated layout.
                AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.appbar);
                if (appBar != null) {
                    missingNavViewId = R.id.bottomNav;
                    NavigationBarView navigationBar = (BottomNavigationView) ViewBindings.findChildViewById(view, R.id.bottomNav);
                    if (navigationBar != null) {
                        missingNavViewId = R.id.bottomNavDivider;
                        View bottomNavDivider = ViewBindings.findChildViewById(view, R.id.bottomNavDivider);
                        if (bottomNavDivider != null) {
                            ExtendedFloatingActionButton fabAddFolderPair = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view,
                                    R.id.fabAddFolderPair);
                            if (fabAddFolderPair != null) {
                                ExtendedFloatingActionButton fabCancelSync = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view,
                                        R.id.fabCancelSync);
                                if (fabCancelSync != null) {
                                    ExtendedFloatingActionButton fabSync = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view,
                                            R.id.fabSync);
                                    if (fabSync != null) {
                                        ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.fragmentPager);
                                        if (pager != null) {
                                            LinearLayout rootLayout = (LinearLayout) view;
                                            NavigationRailView navRail = (NavigationRailView) ViewBindings.findChildViewById(view, R.id.navRail);
                                            if (navRail != null) {
                                                CoordinatorLayout tabsContent = (CoordinatorLayout) ViewBindings.findChildViewById(view,
                                                        R.id.tabs_content);
                                                if (tabsContent != null) {
                                                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                                    if (toolbar != null) {
                                                        // The bottom-navigation layout keeps its views in
                                                        // MainLayoutViews and leaves fabGroupViews null.
                                                        MainLayoutViews views = new MainLayoutViews(0);
                                                        views.appBar = appBar;
                                                        views.bottomNav = navigationBar;
                                                        views.bottomNavDivider = bottomNavDivider;
                                                        views.fabAddFolderPair = fabAddFolderPair;
                                                        views.fabCancelSync = fabCancelSync;
                                                        views.fabSync = fabSync;
                                                        views.navRail = navRail;
                                                        views.tabsContent = tabsContent;
                                                        views.toolbar = toolbar;
                                                        setContentView(rootLayout);
                                                        appBarViews = views;
                                                        setSupportActionBar(toolbar);
                                                        // The fragments receive references to the shared
                                                        // buttons. They are the same lazy instances that are
                                                        // added to the adapter below.
                                                        getStatusFragment().fabSync = fabSync;
                                                        getStatusFragment().fabCancelSync = fabCancelSync;
                                                        getSyncEventFragment().fabSync = fabSync;
                                                        getSyncEventFragment().fabCancelSync = fabCancelSync;
                                                        getFolderPairsFragment().fabAddFolderPair = fabAddFolderPair;
                                                        fabSync.setOnClickListener(new ClickListener(this, 0));
                                                        fabCancelSync.setOnClickListener(new ClickListener(this, 1));
                                                        fabAddFolderPair.setOnClickListener(new ButtonClickListener(0));
                                                        // The order of the addFragment calls defines the
                                                        // page positions used throughout the class: status,
                                                        // history, folder pairs, then the fourth page.
                                                        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(this);
                                                        pagerAdapter = adapter;
                                                        adapter.addFragment(getStatusFragment());
                                                        adapter.addFragment(getSyncEventFragment());
                                                        adapter.addFragment(getFolderPairsFragment());
                                                        adapter.addFragment((FragmentTab) tabFragment.getValue());
                                                        pager.setAdapter(pagerAdapter);
                                                        viewPager = pager;
                                                        // Bottom navigation on narrow screens, navigation rail otherwise
                                                        if (getResources().getConfiguration().screenWidthDp < 600) {
                                                            navigationBar.setVisibility(View.VISIBLE);
                                                            bottomNavDivider.setVisibility(View.VISIBLE);
                                                            navRail.setVisibility(View.GONE);
                                                            // On narrow screens, swiping between pages is off
                                                            // unless PREF_SWIPE_TO_SWITCH_TAB is true, and
                                                            // onSharedPreferenceChanged applies later changes.
                                                            // On wide screens the pager keeps its default input
                                                            // setting.
                                                            SharedPreferences prefs = this.prefs;
                                                            if (prefs == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                                                throw null;
                                                            }
                                                            pager.setUserInputEnabled(prefs.getBoolean("PREF_SWIPE_TO_SWITCH_TAB",
                                                                    false));
                                                        } else {
                                                            navigationBar.setVisibility(View.GONE);
                                                            bottomNavDivider.setVisibility(View.GONE);
                                                            navRail.setVisibility(View.VISIBLE);
                                                        }
                                                        // BottomNavigationView and NavigationRailView are
                                                        // both NavigationBarView. Whichever one is visible
                                                        // gets the item listener and is also passed to the
                                                        // page callback.
                                                        if (navigationBar.getVisibility() != View.VISIBLE) {
                                                            navigationBar = navRail;
                                                        }
                                                        NavItemListener itemListener = new NavItemListener(this);
                                                        navigationBar.setOnItemSelectedListener(itemListener);
                                                        MainLayoutViews views2 = appBarViews;
                                                        views2.getClass();
                                                        CoordinatorLayout content = (CoordinatorLayout) views2.tabsContent;
                                                        // Window insets are handled for the content area,
                                                        // with a separate listener for the rail.
                                                        IntTaskListener insetsListener = new IntTaskListener(views, 13);
                                                        ViewCompat.setOnApplyWindowInsetsListener(content, insetsListener);
                                                        MainLayoutViews views3 = appBarViews;
                                                        views3.getClass();
                                                        ViewCompat.setOnApplyWindowInsetsListener((NavigationRailView) views3.navRail, new InsetsListener(23));
                                                        NavSyncListener pageListener = new NavSyncListener(this, navigationBar, views,
                                                                itemListener);
                                                        pager.registerOnPageChangeCallback(pageListener);
                                                        break setup;
                                                    }
                                                    missingNavViewId = R.id.toolbar;
                                                } else {
                                                    missingNavViewId = R.id.tabs_content;
                                                }
                                            } else {
                                                missingNavViewId = R.id.navRail;
                                            }
                                        } else {
                                            missingNavViewId = R.id.fragmentPager;
                                        }
                                    } else {
                                        missingNavViewId = R.id.fabSync;
                                    }
                                } else {
                                    missingNavViewId = R.id.fabCancelSync;
                                }
                            } else {
                                missingNavViewId = R.id.fabAddFolderPair;
                            }
                        }
                    }
                }
                Failures.nullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingNavViewId)));
                return;
            }
            // The tab-strip layout needs the same views plus a TabLayout. They are stored in a
            // FabGroup, and appBarViews stays null.
            View view = getLayoutInflater().inflate(R.layout.main_activity_with_tabs, null, false);
            if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.appbar) != null) {
                ExtendedFloatingActionButton fabAddFolderPair = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view,
                        R.id.fabAddFolderPair);
                if (fabAddFolderPair != null) {
                    ExtendedFloatingActionButton fabCancelSync = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view,
                            R.id.fabCancelSync);
                    if (fabCancelSync != null) {
                        ExtendedFloatingActionButton fabSync = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view, R.id.fabSync);
                        if (fabSync != null) {
                            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.fragmentPager);
                            if (pager != null) {
                                LinearLayout rootLayout = (LinearLayout) view;
                                // missingViewId starts as fragmentPager, so a missing pager is
                                // reported under that id. It moves to tabs and then to toolbar as
                                // each check passes.
                                missingViewId = R.id.tabs;
                                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.tabs);
                                if (tabLayout != null) {
                                    missingViewId = R.id.toolbar;
                                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                    if (toolbar != null) {
                                        // The root LinearLayout is passed in two argument
                                        // positions. fabGroupViews.rootLayout is the parent the
                                        // snackbars use.
                                        FabGroup fabGroup = new FabGroup(rootLayout, fabAddFolderPair, fabCancelSync, fabSync,
                                                pager, rootLayout, tabLayout, toolbar);
                                        setContentView(rootLayout);
                                        fabGroupViews = fabGroup;
                                        setSupportActionBar(toolbar);
                                        getStatusFragment().fabSync = fabSync;
                                        getStatusFragment().fabCancelSync = fabCancelSync;
                                        getSyncEventFragment().fabSync = fabSync;
                                        getSyncEventFragment().fabCancelSync = fabCancelSync;
                                        getFolderPairsFragment().fabAddFolderPair = fabAddFolderPair;
                                        fabSync.setOnClickListener(new ClickListener(this, 6));
                                        fabCancelSync.setOnClickListener(new ClickListener(this, 7));
                                        fabAddFolderPair.setOnClickListener(new ButtonClickListener(1));
                                        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(this);
                                        pagerAdapter = adapter;
                                        adapter.addFragment(getStatusFragment());
                                        adapter.addFragment(getSyncEventFragment());
                                        adapter.addFragment(getFolderPairsFragment());
                                        getAppInfo();
                                        // Free version gets an upgrade tab, reusing an existing fragment if present
                                        if (!AppFlags.isUpgraded()) {
                                            // Searches the fragments the manager already holds for
                                            // an UpgradeFragment, so an instance restored with the
                                            // saved state is reused instead of a second one being
                                            // created. found ends as null when none exists.
                                            Iterable fragments = getSupportFragmentManager().getFragments();
                                            fragments.getClass();
                                            Iterator iterator = fragments.iterator();
                                            Object found;
                                            do {
                                                if (!iterator.hasNext()) {
                                                    found = null;
                                                    break;
                                                }
                                                found = iterator.next();
                                            } while (!((Fragment) found instanceof UpgradeFragment));
                                            Fragment upgradeFragment = (Fragment) found;
                                            if (upgradeFragment == null || !(upgradeFragment instanceof UpgradeFragment)) {
                                                // A newly created upgrade page gets showMenu set to
                                                // true in its arguments.
                                                upgradeFragment = new UpgradeFragment();
                                                Bundle arguments = new Bundle();
                                                arguments.putBoolean("showMenu", true);
                                                upgradeFragment.setArguments(arguments);
                                            }
                                            // Added directly to the adapter's list, which gives
                                            // the pager four items. On an upgraded app, onResume
                                            // treats a count of 4 as a sign that this page is
                                            // stale.
                                            adapter.fragments.add(upgradeFragment);
                                        }
                                        (viewPager = (ViewPager2) fabGroup.fragmentPager).setAdapter(pagerAdapter);
                                        ViewPager2 currentPager = viewPager;
                                        currentPager.getClass();
                                        PageSelectListener pageListener = new PageSelectListener(this, 2);
                                        currentPager.registerOnPageChangeCallback(pageListener);
                                        TabLayout tabs = (TabLayout) fabGroup.tabs;
                                        // The tabs scroll when they do not fit the width.
                                        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        TabListener tabListener = new TabListener(this, 0);
                                        // addOnTabSelectedListener keeps the same listener from
                                        // being added twice to the tab selection listeners.
                                        tabs.addOnTabSelectedListener(tabListener);
                                        // The mediator links the tabs and the pager; it names
                                        // each tab through InsetsListener(22).
                                        new TabLayoutMediator(tabs, Objects.requireNonNull(viewPager),
                                                new InsetsListener(22)).attach();
                                        break setup;
                                    }
                                }
                            }
                        } else {
                            missingViewId = R.id.fabSync;
                        }
                    } else {
                        missingViewId = R.id.fabCancelSync;
                    }
                } else {
                    missingViewId = R.id.fabAddFolderPair;
                }
            } else {
                missingViewId = R.id.appbar;
            }
            Failures.nullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingViewId)));
            return;
        }
        // Reached only after one of the two layouts was built.
        SharedPreferences prefs = this.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Registered here and removed in onDestroy; the callbacks arrive in
        // onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        ActivityTracker.track(this);
        AppConfig config;
        // The process-wide AppConfig is created on first use while holding AppConfig.LOCK, and
        // every later caller takes the stored instance.
        synchronized (AppConfig.LOCK) {
            if (AppConfig.instance == null) {
                AppConfig.instance = new AppConfig(0);
            }
            config = AppConfig.instance;
            config.getClass();
        }
        appConfig = config;
        if (getAppInfo().isConfigRefreshNeeded()) {
            AppConfig currentConfig = appConfig;
            currentConfig.getClass();
            currentConfig.refresh();
        }
        // The update manager uses the application context when there is one, so it does not hold
        // on to this activity.
        Context applicationContext = getApplicationContext();
        AppUpdateManager manager = AppUpdateManagerFactory.create(applicationContext == null ? this : applicationContext);
        manager.getClass();
        appUpdateManager = manager;
        // Paired with unregisterListener in onDestroy, which stops onStateUpdate calls to this
        // activity once it is destroyed.
        manager.registerListener(this);
        permissionsHelper = new PermissionsHelper(this);
    }

    @Override
    public final void onDestroy() {
        // Releases both registrations made in onCreate before the base class tears down. Both
        // fields are checked and throw UninitializedPropertyAccessException if unset.
        AppUpdateManager manager = appUpdateManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
            throw null;
        }
        manager.unregisterListener(this);
        SharedPreferences prefs = this.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Each handled item returns true; any other id goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();
        int itemId = item.getItemId();
        if (itemId == R.id.syncMenu) {
            // The sync menu item shares the toggle logic of the sync button: it starts a sync, or
            // cancels one that is running.
            startSyncIfIdle();
            return true;
        }
        if (itemId == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (itemId == R.id.helpMenu) {
            startActivity(new Intent(this, SettingsSectionActivity.class)
                    .putExtra(SettingsSectionActivity.EXTRA_TITLE, R.string.title_support)
                    .putExtra(SettingsSectionActivity.EXTRA_FRAGMENT_CLASS, SettingsSupportFragment.class.getName()));
            return true;
        }
        if (itemId == R.id.upgrade) {
            startActivity(new Intent(this, UpgradeActivity.class));
            return true;
        }
        if (itemId == R.id.license) {
            try {
                // The license screen is looked up by name at run time. If finding or starting it
                // fails, the error is logged and the item still counts as handled.
                Class licenseActivity = Class.forName("com.cylenex.autosync.app.PurchaseLicenseActivity");
                startActivity(new Intent(this, licenseActivity));
                return true;
            } catch (Exception e) {
                Logger.error("Can't open license activity", e);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Brings the history page forward. With the tab layout, the pager moves to position 1
     * directly. The other layout selects the navigation_activity item on whichever of the bottom
     * bar or rail is visible. In both cases the history fragment is then focused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRequestFocusSyncHistoryTab(HistoryTabEvent event) {
        FabGroup fabGroup = fabGroupViews;
        if (fabGroup != null) {
            ((ViewPager2) fabGroup.fragmentPager).setCurrentItem(1);
        } else {
            MainLayoutViews views = appBarViews;
            views.getClass();
            NavigationBarView bottomNav = (BottomNavigationView) views.bottomNav;
            (bottomNav.getVisibility() != View.VISIBLE ? (NavigationRailView) views.navRail : bottomNav)
                    .setSelectedItemId(R.id.navigation_activity);
        }
        getSyncEventFragment().focus();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        permissions.getClass();
        results.getClass();
        // The base class and then the helper see the result. After that the app-wide sync
        // conditions are checked again.
        super.onRequestPermissionsResult(requestCode, permissions, results);
        PermissionsHelper helper = permissionsHelper;
        helper.getClass();
        helper.onRequestPermissionsResult(requestCode, permissions, results);
        AppContext.checkSyncConditions();
    }

    /**
     * Resumes through a fixed sequence that can stop early. It checks for a stale upgrade page and
     * a damaged install, then shows permission, notification and location prompts. Startup actions
     * run only when no dialog is pending, and a status refresh comes last. Each early return skips
     * everything after it, including the status refresh.
     */
    @Override
    public final void onResume() {
        super.onResume();
        getAppInfo();
        boolean upgraded = AppFlags.isUpgraded();
        // Starts at 1 and is cleared below when background location is not needed, that is below
        // API 29 or when no WiFi name is required.
        int backgroundLocationNeeded = 1;
        if (upgraded) {
            FabGroup fabGroup = fabGroupViews;
            if (fabGroup != null) {
                // Only the tab layout can hold the upgrade page. An upgraded app whose pager has 4
                // items was built before the upgrade, so the confirmation dialog is shown and the
                // rest of onResume is skipped.
                RecyclerView.Adapter adapter = ((ViewPager2) fabGroup.fragmentPager).getAdapter();
                // The upgrade tab is still shown although the app is upgraded
                if (adapter != null && adapter.getItemCount() == 4) {
                    String message = getString(R.string.message_upgrade_confirmation);
                    if (message == null) {
                        message = getString(R.string.message_change_requires_app_relaunch);
                        message.getClass();
                    }
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.label_ok, new DismissListener(1));
                    builder.show();
                    return;
                }
            }
        }
        // The network check only logs: either that there is no active network, or whether the
        // active one uses VPN transport.
        Object connectivityService = getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityService.getClass();
        ConnectivityManager connectivityManager = (ConnectivityManager) connectivityService;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            Logger.debug("No active network");
        } else {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // This only logs the result.
            Logger.debug("VPN in use: {}", networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
        }
        // Resuming clears the sync-done and sync-error notifications and marks the sync state
        // visible before notifying its observers.
        Context context = AppContext.context;
        if (context != null) {
            Object notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationService.getClass();
            NotificationManager notificationManager = (NotificationManager) notificationService;
            notificationManager.cancel(NotificationHelper.ID_SYNC_DONE);
            notificationManager.cancel(NotificationHelper.ID_SYNC_ERROR);
            getSyncState().visible = true;
            getSyncState().notifyChanged();
            // A damaged install stops the rest of resume with a dialog that cannot be cancelled;
            // only its OK action is left.
            if (getSyncState().damagedInstall) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle(R.string.label_damaged_app_installation);
                builder.setMessage(R.string.message_damaged_app_installation);
                builder.setPositiveButton(R.string.label_ok, new ActionClickListener(this, 1));
                builder.setCancelable(false);
                builder.show();
                return;
            }
            // Only the tab layout takes its title from getAppInfo here.
            if (appBarViews == null) {
                setTitle(getAppInfo().getTitle());
            }
            if (getAppInfo().isConfigRefreshNeeded()) {
                AppConfig config = appConfig;
                config.getClass();
                config.refresh();
            }
            // Recomputed on every resume, so the add button reflects the current folder pairs and
            // unlock state.
            updateAddFolderPairFab();
            // If permissions are granted, any old permission dialog is dismissed and dropped. If
            // not, the helper is asked for a dialog unless one is already showing.
            boolean permissionsGranted = Miscellaneous.hasRequiredPermissions();
            Dialog currentPermissionsDialog = this.permissionsDialog;
            if (permissionsGranted) {
                if (currentPermissionsDialog != null && currentPermissionsDialog.isShowing()) {
                    AppCompatDialog dialog = this.permissionsDialog;
                    dialog.getClass();
                    dialog.dismiss();
                }
                this.permissionsDialog = null;
                ClickListener onNotificationsExplained = new ClickListener(this, 5);
                MessageDialog notificationDialog;
                // Notifications need a runtime permission from API 33 on. The explanation dialog
                // appears only when notifications are off and the NotificationPermissionRequested
                // flag is unset. The flag is written before the dialog is shown, so later resumes
                // skip it.
                if (Build.VERSION.SDK_INT >= 33) {
                    Context appContext = AppContext.context;
                    if (appContext == null) {
                        Failures.illegalState("AppContext.get() should never return null");
                        return;
                    }
                    if (!NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
                        Context prefsContext = AppContext.context;
                        if (prefsContext == null) {
                            Failures.illegalState("AppContext.get() should never return null");
                            return;
                        }
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(prefsContext);
                        defaultSharedPreferences.getClass();
                        // Explain and ask for notification permission only once
                        if (!defaultSharedPreferences.getBoolean("NotificationPermissionRequested", false)) {
                            defaultSharedPreferences.edit().putBoolean("NotificationPermissionRequested", true).apply();
                            notificationDialog = new MessageDialog(this);
                            ((TextView) notificationDialog.contentView.findViewById(R.id.message))
                                    .setText(R.string.message_notifications_explained);
                            notificationDialog.setCanceledOnTouchOutside(false);
                            notificationDialog.setCancelable(false);
                            notificationDialog.setPositiveButton(R.string.label_ok,
                                    new DialogButtonListener(this, 1, notificationDialog, onNotificationsExplained));
                            notificationDialog.show();
                        } else {
                            notificationDialog = null;
                        }
                    } else {
                        notificationDialog = null;
                    }
                } else {
                    notificationDialog = null;
                }
                // Non-null only on the resume that showed the explanation. The branch for missing
                // permissions leaves whatever value was there.
                notificationPermissionDialog = notificationDialog;
            } else if (currentPermissionsDialog == null || !currentPermissionsDialog.isShowing()) {
                PermissionsHelper helper = permissionsHelper;
                helper.getClass();
                this.permissionsDialog = helper.showDialogIfNeeded();
            }
            // Two more notifications are cancelled by numeric id before the WiFi location checks.
            Context cancelContext = AppContext.context;
            if (cancelContext != null) {
                Object notificationService2 = cancelContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationService2.getClass();
                ((NotificationManager) notificationService2).cancel(213);
                Context cancelContext2 = AppContext.context;
                if (cancelContext2 != null) {
                    Object notificationService3 = cancelContext2.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationService3.getClass();
                    ((NotificationManager) notificationService3).cancel(214);
                    // Location access matters only when a WiFi name is needed. Each exit from this
                    // block leads to the pending-dialog check below.
                    wifiCheck: {
                        if (!AppSettings.needsWifiName()) {
                            Logger.debug("MainActivity.requestPermissionsToAccessWifiName: don't need location access for WiFi name");
                        } else {
                            boolean hasLocation = LocationPermissions.hasLocationPermission();
                            boolean hasBackgroundLocation = LocationPermissions.hasBackgroundLocationPermission();
                            boolean locationServiceEnabled = LocationPermissions.isLocationServiceEnabled();
                            if (Build.VERSION.SDK_INT < 29 || !AppSettings.needsWifiName()) {
                                backgroundLocationNeeded = 0;
                            }
                            Logger.debug("MainActivity.requestPermissionsToAccessWifiName: location access granted: {}",
                                    hasLocation);
                            Logger.debug("MainActivity.requestPermissionsToAccessWifiName: background location access granted: {}",
                                    hasBackgroundLocation);
                            Logger.debug("MainActivity.requestPermissionsToAccessWifiName: location service enabled: {}",
                                    locationServiceEnabled);
                            // Once the location service is on, the dialog asking to enable it is
                            // no longer needed, so it is dismissed and cleared.
                            if (locationServiceEnabled) {
                                AppCompatDialog shownLocationDialog = this.locationDialog;
                                if (shownLocationDialog != null) {
                                    shownLocationDialog.dismiss();
                                    this.locationDialog = null;
                                }
                            }
                            long now = System.currentTimeMillis();
                            if (locationServiceEnabled) {
                                // Foreground location is asked for first, and background location
                                // only once foreground is held. Either request moves the next
                                // prompt 21600000 ms (6 hours) ahead. Example: a prompt at time t
                                // blocks another until after t + 6 hours, even if the user
                                // declines.
                                if ((!hasLocation || !hasBackgroundLocation) && now > nextLocationPromptAt) {
                                    Logger.debug("MainActivity.requestPermissionsToAccessWifiName: request location permission");
                                    LocationPermissionRequester requester = this.locationPermissionRequester;
                                    if (!hasLocation) {
                                        requester.requestLocation();
                                    } else {
                                        requester.requestBackgroundLocation();
                                    }
                                    // Ask again after 6 hours at the earliest
                                    nextLocationPromptAt = now + 21600000L;
                                    break wifiCheck;
                                }
                            } else if (this.locationDialog == null && now > nextLocationPromptAt) {
                                Logger.debug("MainActivity.requestPermissionsToAccessWifiName: ask user to enable location service");
                                ((TextView) (this.locationDialog = new MessageDialog(this)).contentView
                                        .findViewById(R.id.message))
                                        .setText(R.string.message_access_to_location_service);
                                MessageDialog dialog = this.locationDialog;
                                dialog.getClass();
                                dialog.setPositiveButton(R.string.label_enable_location_service, new ClickListener(this, 3));
                                MessageDialog dialog1 = this.locationDialog;
                                dialog1.getClass();
                                LocationRetryListener retryListener = new LocationRetryListener(this, now);
                                Button cancelButton = (Button) dialog1.contentView.findViewById(R.id.cancelButton);
                                cancelButton.setText(R.string.label_cancel);
                                cancelButton.setVisibility(View.VISIBLE);
                                cancelButton.setOnClickListener(retryListener);
                                Dialog dialog2 = this.locationDialog;
                                dialog2.getClass();
                                dialog2.show();
                                break wifiCheck;
                            }
                            // Reached when no prompt was made. Sync conditions are checked unless
                            // background location is needed on this API level and still missing.
                            if (backgroundLocationNeeded != 0 && !hasBackgroundLocation) {
                                Logger.debug("MainActivity.requestPermissionsToAccessWifiName: needs background location permission but doesn't have it");
                            } else {
                                AppContext.checkSyncConditions();
                            }
                        }
                    }
                    // Startup actions wait until no permission, notification or location dialog is
                    // pending, so they do not stack on top of a prompt.
                    if (this.permissionsDialog == null && notificationPermissionDialog == null && this.locationDialog == null) {
                        startupPrompt: {
                            // Sync on start runs only when syncStartedAt is still 0, at least one
                            // folder pair exists and the setting is on. Choosing it skips the
                            // battery and review branches.
                            if (getSyncState().syncStartedAt == 0L) {
                                if (!FolderPairRegistry.getFolderPairs().isEmpty() && AppSettings.shouldSyncOnStart()) {
                                    Dialogs.requestSync(this, null, null);
                                    break startupPrompt;
                                }
                            }
                            // The battery snackbar is shown for the flag set in onCreate. Clearing
                            // the flag first keeps the next resume from showing it again.
                            if (batteryKilledApp) {
                                batteryKilledApp = false;
                                FabGroup fabGroup = fabGroupViews;
                                ViewGroup parent;
                                if (fabGroup != null) {
                                    parent = (LinearLayout) fabGroup.rootLayout;
                                    parent.getClass();
                                } else {
                                    MainLayoutViews views = appBarViews;
                                    views.getClass();
                                    parent = (CoordinatorLayout) views.tabsContent;
                                }
                                Snackbar snackbar = Snackbar.make(parent, R.string.message_battery_saving_kills_autosync,
                                        Snackbar.LENGTH_LONG);
                                snackbar.setAction(R.string.label_more_info, new ClickListener(this, 2));
                                Resources resources = getResources();
                                int color = resources.getColor(R.color.snackbar_action_text_color, null);
                                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);
                                View snackbarView = snackbar.getView();
                                snackbarView.getClass();
                                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                                if (textView != null) {
                                    textView.setMaxLines(5);
                                }
                                snackbar.show();
                            } else {
                                // Otherwise pending messages are shown, and an in-app review may
                                // be requested. The review is requested only when it is enabled in
                                // the update info and SyncProgress status is 0. It is also limited
                                // to once per 604800000 ms (7 days) since lastReviewRequestAt.
                                ContextUtils.showPendingMessages(this);
                                AppUpdate update = AppUpdateInfoHolder.get();
                                // Ask for an in-app review at most once a week
                                if (update != null && update.isReviewEnabled()
                                        && System.currentTimeMillis() - lastReviewRequestAt >= 604800000L) {
                                    if (SyncProgress.getInstance().status == 0) {
                                        Logger.debug("Request review flow...");
                                        // The review manager is created with the application
                                        // context when there is one, falling back to this
                                        // activity.
                                        Context applicationContext = getApplicationContext();
                                        Context reviewContext = applicationContext == null ? this : applicationContext;
                                        ReviewManager reviewManager = ReviewManagerFactory.create(reviewContext);
                                        // Without a store the task fails and the completion
                                        // listener below still runs.
                                        Task task = reviewManager.requestReviewFlow();
                                        task.getClass();
                                        task.addOnCompleteListener(new ReviewListener(5, reviewManager, this));
                                    }
                                }
                            }
                        }
                        // Runs after the startup branch whenever no dialog was pending.
                        AppContext.checkSyncConditions();
                    }
                    getStatusFragment().getClass();
                    // The status fragment is refreshed on every resume that gets past the early
                    // exits, and a NavItemListener task is queued on the shared AsyncExecutor.
                    StatusFragment.refresh(this);
                    NavItemListener statusTask = new NavItemListener(this);
                    // The executor is created on first use, with a second check inside a lock on
                    // ExecutorHolder.class.
                    if (ExecutorHolder.instance == null) {
                        synchronized (ExecutorHolder.class) {
                            if (ExecutorHolder.instance == null) {
                                ExecutorHolder.instance = AsyncExecutor.create();
                            }
                        }
                    }
                    AsyncExecutor executor = ExecutorHolder.instance;
                    executor.getClass();
                    executor.execute(statusTask);
                    return;
                }
                // This and the two failure branches below correspond to AppContext.context being
                // null at one of the lookups above.
                Failures.illegalState("AppContext.get() should never return null");
                return;
            }
            Failures.illegalState("AppContext.get() should never return null");
            return;
        }
        Failures.illegalState("AppContext.get() should never return null");
    }

    /**
     * A change to PREF_SYNC_FOLDERS re-evaluates the add button. A change to
     * PREF_SWIPE_TO_SWITCH_TAB is applied to the pager of either layout, but only once the pager
     * exists. Other keys are ignored.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        preferences.getClass();
        if (Intrinsics.areEqual(key, "PREF_SYNC_FOLDERS")) {
            updateAddFolderPairFab();
            return;
        }
        if (Intrinsics.areEqual(key, "PREF_SWIPE_TO_SWITCH_TAB") && viewPager != null) {
            SharedPreferences prefs = this.prefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            boolean swipeEnabled = prefs.getBoolean("PREF_SWIPE_TO_SWITCH_TAB", false);
            ViewPager2 pager = viewPager;
            pager.getClass();
            pager.setUserInputEnabled(swipeEnabled);
            return;
        }
    }

    @Override
    public final void onStart() {
        // Steps run in order: subscribe to EventBus, handle a history request from the launching
        // intent, and redirect to setup or login if needed, finishing this activity. Only after
        // that are the buttons refreshed and the app update checked.
        super.onStart();
        // This is paired with the call on the same object in onStop, so the @Subscribe handlers here are
        // tied to the started state.
        EventBus.getDefault().register(this);
        // opened from a sync notification: show the history
        if (getIntent().getBooleanExtra(EXTRA_SHOW_HISTORY, false)) {
            // The extra is removed so that a later start with the same intent does not jump to
            // history again. The event is posted after the register call above, so this activity's
            // onRequestFocusSyncHistoryTab receives it.
            getIntent().removeExtra(EXTRA_SHOW_HISTORY);
            EventBus.getDefault().post(new HistoryTabEvent());
        }
        // When PREF_FIRST_TIME is missing or true, setup starts and this activity finishes.
        if (getSettings().prefs.getBoolean("PREF_FIRST_TIME", true)) {
            startActivity(new Intent(this, SetupActivity.class));
            finish();
            return;
        }
        // Without accounts, the login screen is started by the class name held in a string
        // resource. If that class cannot be loaded, the error is logged and this activity stays
        // open without finishing onStart.
        if (AccountList.INSTANCE.getAccounts().size() == 0) {
            Context context = AppContext.context;
            if (context != null) {
                String loginActivityName = context.getString(R.string.login_activity_class);
                loginActivityName.getClass();
                Class loginActivity;
                try {
                    loginActivity = Class.forName(loginActivityName);
                } catch (ClassNotFoundException e) {
                    Logger.error("Cannot create login activity ".concat(loginActivityName), e);
                    return;
                }
                startActivity(new Intent(this, loginActivity));
                finish();
                return;
            }
            Failures.illegalState("AppContext.get() should never return null");
            return;
        }
        updateSyncEventVisibility();
        updateFabs();
        AppUpdate update = AppUpdateInfoHolder.get();
        String latestVersion;
        if (update != null) {
            latestVersion = update.getLatestVersion();
        } else {
            latestVersion = null;
        }
        // An update check runs only when the latest version differs from the installed one and
        // VersionComparable ranks it newer. A missing installed version is compared as the empty
        // string.
        if (latestVersion != null) {
            String installedVersion = SignatureHasher.getInstance().installedVersion;
            if (!latestVersion.equals(installedVersion)) {
                String currentVersion = installedVersion == null ? "" : installedVersion;
                if (new VersionComparable(currentVersion).compareTo(new VersionComparable(latestVersion)) < 0) {
                    AppUpdate requiredUpdate = AppUpdateInfoHolder.get();
                    // A required update skips the prompt and decline checks and goes straight to
                    // the update info request. Otherwise the prompt must be enabled, and any
                    // recorded decline of this same version must have expired.
                    if (requiredUpdate == null || !requiredUpdate.isUpdateRequired()) {
                        AppUpdate suggestedUpdate = AppUpdateInfoHolder.get();
                        if (suggestedUpdate == null || !suggestedUpdate.isUpdatePromptEnabled()) {
                            return;
                        }
                        AppUpdate versionInfo = AppUpdateInfoHolder.get();
                        String version;
                        if (versionInfo != null) {
                            version = versionInfo.getLatestVersion();
                        } else {
                            version = null;
                        }
                        if (version == null) {
                            return;
                        }
                        // Respect the user's earlier decline of this version
                        if (TextUtils.equals(version, Prefs.getUpdatePrefs().getString("version", null))) {
                            // A value of -1 means never ask again, and a positive value is the
                            // earliest retry time. Example: one decline at time t stores t + 1
                            // day, so a start at t + 2 hours returns here and one at t + 25 hours
                            // goes on to the request.
                            long askAgainAfter = Prefs.getUpdatePrefs().getLong("askAgainAfter", 0L);
                            if (askAgainAfter < 0L || System.currentTimeMillis() <= askAgainAfter) {
                                return;
                            }
                        }
                    }
                    AppUpdateManager manager = appUpdateManager;
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
                        throw null;
                    }
                    // The update info is requested asynchronously. Its success result goes to an
                    // ActivityTask built with this activity.
                    Task task = manager.getAppUpdateInfo();
                    task.getClass();
                    ActivityTask updateTask = new ActivityTask(this, 17);
                    task.addOnSuccessListener(new IntTaskListener(updateTask, 14));
                    return;
                }
            }
        }
    }

    /**
     * Marks the history page as not visible and unsubscribes from EventBus, matching the register
     * call in onStart, before the base class stops.
     */
    @Override
    public final void onStop() {
        getSyncEventFragment().setTabVisible(false);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Any sync start or stop swaps the sync and cancel buttons through updateFabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSyncStartStop(SyncStartStopEvent event) {
        updateFabs();
    }

    /**
     * When an upgrade is detected while the activity is started, this shows the same confirmation
     * dialog that onResume uses for a stale upgrade page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUpgradeDetectedEvent(UpgradeDetectedEvent event) {
        String message = getString(R.string.message_upgrade_confirmation);
        if (message == null) {
            message = getString(R.string.message_change_requires_app_relaunch);
            message.getClass();
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.label_ok, new DismissListener(1));
        builder.show();
    }
}
