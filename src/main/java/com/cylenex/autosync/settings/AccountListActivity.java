/*
 * Shows the user's connected cloud accounts in a list and handles adding, reconnecting, editing
 * and removing them. onCreate binds the layout and fills the adapter from AccountList.INSTANCE. It
 * also registers three result launchers and subscribes to the EventBus, and onDestroy
 * unsubscribes. Sign-in runs through a SettingsHelper kept in connector. Its secondary callback is
 * handled once in onResume when the login screen returns. Removing an account also drops its
 * folder pairs, and removing the last one restarts at MainActivity in a fresh task. Account-added
 * and auth-error events arrive on the main thread and refresh the list or restore the connect
 * button.
 */
package com.cylenex.autosync.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cylenex.autosync.app.MainActivity;
import com.cylenex.autosync.app.UpgradeActivity;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.dropsync.R;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dropbox.AccountAddedEvent;
import app.dropbox.AccountList;
import app.dropbox.AccountListAdapter;
import app.dropbox.AccountResultCallback;
import app.dropbox.AccountsChangedEvent;
import app.dropbox.AddAccountCallback;
import app.dropbox.AdapterDecorator;
import app.dropbox.AuthErrorEvent;
import app.dropbox.AuthenticatorResultCallback;
import app.dropbox.Checks;
import app.dropbox.ContextUtils;
import app.dropbox.DisplayHelper;
import app.dropbox.DropboxAccount;
import app.dropbox.EditAccountCallback;
import app.dropbox.Failures;
import app.dropbox.LoadingButtonState;
import app.dropbox.RemoteAccount;
import app.dropbox.Logger;
import app.dropbox.SettingsHelper;
import app.dropbox.SyncProgress;
import app.dropbox.ThemedActivity;
import androidx.viewbinding.ViewBindings;

public final class AccountListActivity extends ThemedActivity {
   public static final int NONE;
   /**
    * Adapter behind the recycler view; reloadAccounts replaces its items wholesale.
    */
   public AccountListAdapter accountAdapter;
   public Button connectButton;
   /**
    * Helper for the sign-in most recently started here; onResume acts on it only while its
    * secondary callback is still set.
    */
   public SettingsHelper connector;
   public Handler mainHandler;
   public ActivityResultLauncher<Intent> addAccountLauncher;
   public ActivityResultLauncher<Intent> editAccountLauncher;
   public ActivityResultLauncher<Intent> authenticatorLauncher;
   /**
    * State returned by setupLoadingButton when connectAccount got a button; handed back to
    * bindButton when sign-in finishes or fails.
    */
   public LoadingButtonState buttonState;

   static {
      NONE = 0;
   }

   /**
    * Opens AccountEditActivity for one account, passing its id under the "accountId" extra. The
    * result goes to the AccountResultCallback registered with 1 in onCreate, so this must only be
    * called after onCreate has set editAccountLauncher.
    */
   public static final void launchEditAccount(AccountListActivity activity, RemoteAccount account){
      ActivityResultLauncher<Intent> launcher = activity.editAccountLauncher;
      Intent intent = new Intent(activity, AccountEditActivity.class);
      intent.putExtra("accountId", account.getAccountId());
      launcher.launch(intent);
   }

   /**
    * Starts a new login for an account that already exists. v may be null; then connectButton and
    * buttonState keep whatever an earlier call stored, or stay null.
    */
   public final void connectAccount(View v, RemoteAccount current) {
      Logger.debug("connectAccount email={}", current.getUserEmail());
      final String accountId = current.getAccountId();
      SettingsHelper helper = current.createListItem(this);
      this.connector = helper;
      // Stored as secondary so that onResume runs handleAuthResult exactly once after the login
      // screen returns.
      helper.secondary = new EditAccountCallback(this, current, accountId, 0);
      if (v != null) {
         this.connectButton = (Button)v;
         this.buttonState = helper.setupLoadingButton(this.connectButton);
      }

      ActivityResultLauncher<Intent> launcher = this.authenticatorLauncher;
      helper.startDropboxLogin(launcher);
   }

   /**
    * Copies the current accounts into a new ArrayList, so the adapter keeps its own snapshot, then
    * redraws every row. accountAdapter must already exist, which is why onCreate calls this only
    * after creating it.
    */
   public final void reloadAccounts() {
      AccountListAdapter adapter = this.accountAdapter;
      adapter.items = new ArrayList(Objects.requireNonNull(Collections.unmodifiableList(AccountList.INSTANCE.getAccounts())));
      adapter.notifyDataSetChanged();
   }

   /**
    * Order matters: cancel any running sync, drop the account's folder pairs, disconnect and clear
    * credentials, then refresh the list and tell other subscribers.
    */
   public final void removeAccount(RemoteAccount account) {
      SyncProgress progress = SyncProgress.getInstance();
      // Flags cancellation on the shared SyncProgress only if a sync is running and it is not
      // already flagged.
      if (progress.isSyncing() && !progress.cancelled) progress.cancelled = true;

      Iterable folderPairs = FolderPairRegistry.getAll();
      Collection remaining = new ArrayList();
      Iterator iterator = folderPairs.iterator();

      // Keep only the folder pairs that do not belong to the removed account
      while(iterator.hasNext()) {
         Object element = iterator.next();
         FolderPair folderPair = (FolderPair) element;
         // A pair is dropped when its account id matches the removed account's id.
         if (!Checks.areEqual(folderPair.getAccountId(), account.getAccountId())) {
            remaining.add(element);
         }
      }

      FolderPairRegistry.setAll((List) remaining); // Save folder pairs
      // Counted before the credentials are cleared, so a size of 1 means the removed account is
      // the only one. For example, with two accounts the size is 2, lastAccount is false, and the
      // user stays on this screen.
      boolean lastAccount = AccountList.INSTANCE.getAccounts().size() <= 1; // whether the user has at most one account left
      account.getClient().disconnect(); // Disconnect the account
      account.clearCredentials(); // Clear credentials
      this.reloadAccounts();
      EventBus.getDefault().post(new AccountsChangedEvent());
      if(lastAccount){ // if this was the last account, go back to the main screen
         Intent intent = new Intent(this, MainActivity.class);
         // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to this now-empty
         // list.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         this.startActivity(intent);
         this.finish();
      }
   }

      /**
       * With several providers, opens ConnectAccountActivity to pick one, and its result goes to
       * AccountResultCallback 0. Otherwise it starts a login directly for a new DropboxAccount,
       * with AddAccountCallback as the one-shot callback for onResume.
       */
      public final void addAccount(View v) {
         Logger.debug("addAccount v={}", v);
         if (AccountList.isMultiProvider()) {
            ActivityResultLauncher<Intent> launcher = this.addAccountLauncher;
            Intent intent = new Intent(this, ConnectAccountActivity.class);
            launcher.launch(intent);
            return;
         }
         ((AccountList) AccountList.accountLists.get(0)).getClass();
         DropboxAccount account = new DropboxAccount();
         SettingsHelper helper = new SettingsHelper(this, account);
         this.connector = helper;
         helper.secondary = new AddAccountCallback(account, this, 0);
         ActivityResultLauncher<Intent> launcher = this.authenticatorLauncher;
         helper.startDropboxLogin(launcher);
      }

   /**
    * Opens UpgradeActivity; no result is expected.
    */
   public final void upgrade(View v) {
      Intent intent = new Intent(this, UpgradeActivity.class);
      this.startActivity(intent);
   }

   /**
    * Inflates the layout and checks that the recycler view, app bar and toolbar exist. Only when
    * all three are found does it set up the screen and return; otherwise it falls through to the
    * failure at the end.
    */
   @Override
      public final void onCreate (Bundle savedInstanceState){
         super.onCreate(savedInstanceState);
         View rendered = this.getLayoutInflater().inflate(R.layout.account_list_activity, null, false);
         RecyclerView accountRecyclerView = null;
         AppBarLayout appbar = null;
         MaterialToolbar toolbar = null;
         if((accountRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rendered, R.id.accountRecyclerView)) != null){
            if((appbar = (AppBarLayout) ViewBindings.findChildViewById(rendered, R.id.appbar)) != null){
               if((toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rendered, R.id.toolbar)) != null){
                  this.setContentView((CoordinatorLayout) rendered);
                  this.setSupportActionBar(toolbar);
                  this.setupNavigation();
                  // The tablet flag chooses between the plural and singular title strings and
                  // changes how the adapter is built.
                  boolean isTablet = DisplayHelper.isTablet();
                  if (AccountList.isMultiProvider()) {
                     this.setTitle(R.string.label_multiple_cloud_accounts);
                  } else {
                     // Phrase fills the {cloud_name} placeholder of the chosen string with
                     // R.string.cloud_name.
                     Phrase template = Phrase.from(this.getResources(), isTablet ? R.string.label_cloud_accounts : R.string.label_cloud_account);
                     template.put("cloud_name", this.getString(R.string.cloud_name));
                     this.setTitle(template.format());
                  }

                  RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.accountRecyclerView);
                  recyclerView.setLayoutManager(new LinearLayoutManager(this));
                  DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
                  recyclerView.setItemAnimator(itemAnimator);
                  this.accountAdapter = new AccountListAdapter(this, isTablet);
                  this.reloadAccounts();
                  AdapterDecorator decorator = new AdapterDecorator();
                  decorator.keepScrollPosition = true;
                  decorator.showDividers = false;
                  AccountListAdapter adapter = this.accountAdapter;

                  recyclerView.setAdapter(decorator.wrap(adapter));
                  decorator.attach(recyclerView);
                  // The Activity Result API needs launchers registered before the activity is
                  // started, so all three are created here rather than when they are first used.
                  this.addAccountLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AccountResultCallback(this, 0));
                  this.editAccountLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AccountResultCallback(this, 1));
                  this.authenticatorLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AuthenticatorResultCallback());
                  this.mainHandler = new Handler(Looper.getMainLooper());
                  // Registered last, so that event handlers only run once the adapter and
                  // launchers exist.
                  EventBus.getDefault().register(this);
                  return;
               }
            }
         }
         // The nested choice names the first missing view in lookup order. A null recycler view
         // gives accountRecyclerView; otherwise a null app bar gives appbar; otherwise it is
         // toolbar.
         Failures.nullPointer("Missing required view with ID: ".concat(rendered.getResources().getResourceName(accountRecyclerView != null ? appbar != null ? R.id.toolbar : R.id.appbar : R.id.accountRecyclerView)));

      }

   @Override
   public final void onDestroy() {
      // Unregistering stops the bus from calling into, or holding, this destroyed activity.
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void onAuthenticationErrorMessage(AuthErrorEvent event) {
      // Shows why the sign-in failed and puts the connect button back.
      Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
      // Restores the button saved by the last connectAccount call that had a view.
      SettingsHelper.bindButton(this.connectButton, this.buttonState);
   }

   @Override
   public final void onResume() {
      super.onResume();
      SettingsHelper helper = this.connector;
      if (helper != null && helper.secondary == null) helper = null; // its result was applied: once only
      if (helper != null) {
         // After the callback's result is handled, secondary is cleared, so a later resume, for
         // example returning from another screen, does not handle the same login twice.
         helper.handleAuthResult();
         helper.secondary = null;
      }
   }

   @Subscribe(
           threadMode = ThreadMode.MAIN
   )
   public final void onAccountAdded(AccountAddedEvent event) {
      // The list is refreshed first. The button is restored only if a sign-in was started from
      // this screen.
      this.reloadAccounts();
      if (this.connector != null) {
         SettingsHelper.bindButton(this.connectButton, this.buttonState);
      }

      ContextUtils.clearBackStack(this);
   }
}
