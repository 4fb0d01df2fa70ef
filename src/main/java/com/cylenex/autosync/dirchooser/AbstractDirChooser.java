/*
 * Lets the user pick a folder, with subclasses supplying the root and parent paths, the listing
 * fetch, the exclusions and the select and create rules, while this class keeps the current path
 * in a shared DirChooserViewModel and redraws the list. onCreate gets the view model, builds the
 * binding and a footer for loading and errors, and restores the path from saved state or intent
 * extras before the first refreshListing. refreshListing reads entriesCache, starts a fetch
 * through DirChooserFetchKt when the folder is not cached, and shows a placeholder meanwhile. It
 * then rebuilds the adapter with the names to exclude. Account-update events clear the cache, and
 * the new-folder menu and the missing-folder prompt depend on canCreateFolder and currentDirExist.
 */
package com.cylenex.autosync.dirchooser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.dropsync.R;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dropbox.AccountUpdatedEvent;
import app.dropbox.FetchResult;

import app.dropbox.FolderPromptClickListener;
import app.dropbox.NewFolderAction;
import app.dropbox.Checks;
import app.dropbox.DialogShowListener;
import app.dropbox.Failures;
import app.dropbox.DirChooserViewModel;
import app.dropbox.ErrorTextWatcher;
import androidx.viewbinding.ViewBindings;
import app.dropbox.DirChooserBinding;
import app.dropbox.AlertParams;
import app.dropbox.AlertDialogBuilder;
import app.dropbox.ContextUtils;
import app.dropbox.WifiItemClickListener;
import app.dropbox.EditorActionListener;

public abstract class AbstractDirChooser extends BaseActivity {
    /**
     * Holds currentDir, entriesCache and the dialog flags; it comes from the ViewModelStore in
     * onCreate, so it outlives a configuration change of this activity.
     */
    public DirChooserViewModel viewModel;
    /**
     * Assigned in onCreate only after every required view was found; getBinding fails while it is
     * still unset.
     */
    public DirChooserBinding binding;
    @Nullable
    public ArrayAdapter dirListingAdapter;
    @Nullable
    public MenuItem newDirMenuItem;
    @Nullable
    public View progressBar;
    @Nullable
    public View errorView;
    /**
     * Result code that doCancel passes to setResult before finishing; 0 is the platform's canceled
     * code.
     */
    public static final int RESULT_CANCELED = 0;
    @NonNull
    public abstract ArrayAdapter createListAdapter(@NonNull List<String> entries, @NonNull HashSet<String> excludedEntries);

    @NonNull
    public abstract String getRootDir();

    @NonNull
    public abstract String getParentDir();

    @Nullable
    public abstract Object fetchEntries(@Nullable String dir, @NonNull Continuation<? super FetchResult> continuation);

    @NonNull
    public abstract List<String> getExcludedPaths();

    /**
     * Decides on every refresh whether the select button is enabled; when it is false,
     * getErrorText fills the visible errorText.
     */
    public abstract boolean canSelect(@NonNull String dir);

    @Nullable
    public abstract CharSequence getErrorText();

    /**
     * Sets the new-folder menu item's visibility and is checked again when that item is tapped.
     */
    public abstract boolean canCreateFolder(@NonNull String dir);

    public abstract void setCurrentDir(@NonNull String dir);

    /** Creates the named subfolder of the current folder, or the current folder itself when name is null. */
    public abstract void createSubfolder(@Nullable String name);

    /**
     * Takes the clicked view, the same signature as doCancel and doFetchListing.
     */
    public abstract void doSelect(@Nullable View view);

    /**
     * Moves one level: ".." goes to getParentDir, and any other name is appended after exactly one
     * separator, e.g. "/docs" plus "a" gives "/docs/a", and "/" plus "a" gives "/a". The new path
     * is then listed, from the cache when present.
     */
    public void changeDirectory(@Nullable String dirName) {
        if (dirName.equals("..")) {
            this.getViewModel().currentDir = this.getParentDir();
        } else {
            if (!this.getViewModel().currentDir.endsWith("/")) {
                this.getViewModel().currentDir = this.getViewModel().currentDir + "/";
            }

            this.getViewModel().currentDir = this.getViewModel().currentDir + dirName;
        }

        this.refreshListing(this.getViewModel().currentDir);
    }

    /**
     * A cache miss does not block: the fetch is launched and this same call goes on to draw a
     * placeholder list, so the select state, menu item and adapter are set for the placeholder
     * first.
     */
    public void refreshListing(@NonNull String currentDir) {
        HashSet excludedSet = new HashSet();
        List entries = (List)this.getViewModel().entriesCache.get(currentDir);
        if (entries == null) {
            // Started only on a cache miss, so a cached folder is never fetched again here, not
            // even when doFetchListing calls this.
            DirChooserFetchKt.launchFetch(this, currentDir);
        }

        if (entries == null) {
            // Listing not cached yet: show a placeholder while it loads
            if (currentDir.equalsIgnoreCase(this.getRootDir())) {
                // At the root there is no parent, so the placeholder is empty; elsewhere it is a
                // lone ".." so the user can still go up while the listing loads.
                entries = (List)EmptyList.INSTANCE;
            } else {
                entries = CollectionsKt.listOf("..");
            }

            View progress = this.progressBar;
            if (progress == null) {
                Checks.throwUninitialized("progressBar");
                throw null;
            }

            // The error footer stays hidden in both branches.
            progress.setVisibility(View.VISIBLE);
            View error = this.errorView;
            if (error == null) {
                Checks.throwUninitialized("errorLoadingListing");
                throw null;
            }

            error.setVisibility(View.GONE);
        } else {
            View progress = this.progressBar;
            if (progress == null) {
                Checks.throwUninitialized("progressBar");
                throw null;
            }

            progress.setVisibility(View.GONE);
            View error = this.errorView;
            if (error == null) {
                Checks.throwUninitialized("errorLoadingListing");
                throw null;
            }

            error.setVisibility(View.GONE);
        }

        // Both sides are lowercased and joined with one slash, e.g. currentDir "/Photos" and entry
        // "Raw" give "/photos/raw", and "raw" is excluded only if getExcludedPaths holds exactly
        // that string.
        String dirPath = this.getViewModel().currentDir.toLowerCase(Locale.getDefault());
        if (!dirPath.endsWith("/")) {
            dirPath = dirPath.concat("/");
        }

        // Collect the lowercase names of entries whose full path is excluded
        for (Object element : entries) {
            String entry = element.toString().toLowerCase(Locale.getDefault());
            String fullPath = dirPath.concat(entry);
            for (String pattern : this.getExcludedPaths()) {
                if (Checks.areEqual(pattern, fullPath)) {
                    excludedSet.add(entry);
                }
            }
        }

        // Runs on the placeholder pass as well, so the select button reflects canSelect even
        // before the listing arrives.
        if (this.canSelect(this.getViewModel().currentDir)) {
            this.getBinding().select.setEnabled(true);
            this.getBinding().errorText.setVisibility(View.GONE);
        } else {
            this.getBinding().select.setEnabled(false);
            this.getBinding().errorText.setVisibility(View.VISIBLE);
            this.getBinding().errorText.setText(this.getErrorText());
        }

        MenuItem menuItem = this.newDirMenuItem;
        if (menuItem != null) {
            menuItem.setVisible(this.canCreateFolder(this.getViewModel().currentDir));
        }

        // A new adapter is built each time instead of updating the old one, so the exclusion set
        // always matches the shown entries.
        this.dirListingAdapter = this.createListAdapter(entries, excludedSet);
        ListView listView = this.getBinding().dirListing;
        ArrayAdapter adapter = this.dirListingAdapter;
        if (adapter == null) {
            Checks.throwUninitialized("dirListingAdapter");
            throw null;
        } else {
            listView.setAdapter(adapter);
        }
    }

    @NonNull
    public final DirChooserBinding getBinding() {
        DirChooserBinding current = this.binding;
        if (current == null) {
            Checks.throwUninitialized("binding");
            throw null;
        } else {
            return current;
        }
    }

    @NonNull
    public final DirChooserViewModel getViewModel() {
        DirChooserViewModel current = this.viewModel;
        if (current == null) {
            Checks.throwUninitialized("viewModel");
            throw null;
        } else {
            return current;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; onAccountUpdated is the subscriber this registration
        // needs.
        EventBus.getDefault().register(this);
        ViewModelStore store = this.getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras extras = this.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        Class<DirChooserViewModel> viewModelClass = DirChooserViewModel.class;
        String stableClassName = viewModelClass.getCanonicalName();
        if (stableClassName != null) {
            // Uses the same key as the default ViewModelProvider.get(Class), so any lookup of
            // DirChooserViewModel in this activity gets this instance.
            this.viewModel = (DirChooserViewModel)provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(stableClassName), viewModelClass);
            View viewRoot = this.getLayoutInflater().inflate(R.layout.dir_chooser, null, false);
            // id follows each lookup so the failure message below names the first missing view;
            // the binding is built only when all of them are found.
            int id = R.id.account;
            Spinner account = (Spinner)ViewBindings.findChildViewById(viewRoot, R.id.account);
            if (account != null) {
                id = R.id.accountLayout;
                FrameLayout accountLayout = (FrameLayout)ViewBindings.findChildViewById(viewRoot, R.id.accountLayout);
                if (accountLayout != null) {
                    id = R.id.appbar;
                    if ((AppBarLayout)ViewBindings.findChildViewById(viewRoot, R.id.appbar) != null) {
                        id = R.id.buttonPanel;
                        if ((LinearLayout)ViewBindings.findChildViewById(viewRoot, R.id.buttonPanel) != null) {
                            id = R.id.cancel;
                            if ((Button)ViewBindings.findChildViewById(viewRoot, R.id.cancel) != null) {
                                id = R.id.currentDir;
                                TextView currentDir = (TextView)ViewBindings.findChildViewById(viewRoot, R.id.currentDir);
                                if (currentDir != null) {
                                    id = R.id.dirListing;
                                    ListView dirListing = (ListView)ViewBindings.findChildViewById(viewRoot, R.id.dirListing);
                                    if (dirListing != null) {
                                        id = R.id.errorText;
                                        TextView errorText = (TextView)ViewBindings.findChildViewById(viewRoot, R.id.errorText);
                                        if (errorText != null) {
                                            id = R.id.select;
                                            Button select = (Button)ViewBindings.findChildViewById(viewRoot, R.id.select);
                                            if (select != null) {
                                                id = R.id.toolbar;
                                                MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(viewRoot, R.id.toolbar);
                                                if (toolbar != null) {
                                                    this.binding = new DirChooserBinding((CoordinatorLayout)viewRoot, account, accountLayout, currentDir, dirListing, errorText, select, toolbar);
                                                    this.setContentView(this.getBinding().root);
                                                    this.setToolbar(this.getBinding().toolbar);
                                                    this.getBinding().dirListing.setOnItemClickListener(new WifiItemClickListener(this, 1));
                                                    View footerView = this.getLayoutInflater().inflate(R.layout.dir_chooser_progress_footer, null);
                                                    View progress = footerView.findViewById(R.id.ttx_footerLoadingProgress);
                                                    this.progressBar = progress;
                                                    View error = footerView.findViewById(R.id.ttx_footerLoadingError);
                                                    this.errorView = error;
                                                    // Added as a non-selectable footer with no data, so
                                                    // clicks on it do not reach the item listener.
                                                    this.getBinding().dirListing.addFooterView(footerView, null, false);
                                                    // On a fresh start the same keys are read from the
                                                    // launching intent's extras, so a caller can set the
                                                    // starting folder, the exists flag and the default
                                                    // new-folder name.
                                                    if (savedInstanceState == null) {
                                                        savedInstanceState = this.getIntent().getExtras();
                                                    }

                                                    if (savedInstanceState != null) {
                                                        // Missing keys give an empty path, a folder that
                                                        // exists, and no default name.
                                                        this.getViewModel().currentDir = savedInstanceState.getString("currentDir", "");
                                                        this.getViewModel().currentDirExist = savedInstanceState.getBoolean("currentDirExist", true);
                                                        this.getViewModel().defaultNewFolderName = savedInstanceState.getString("defaultNewFolderName", null);
                                                    }

                                                    // A blank or whitespace-only path falls back to the
                                                    // root before the first listing.
                                                    if (StringsKt.trim(this.getViewModel().currentDir).toString().length() == 0) {
                                                        this.getViewModel().currentDir = this.getRootDir();
                                                    }

                                                    this.refreshListing(this.getViewModel().currentDir);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached only when a lookup failed; id holds the resource of the first missing view.
            Failures.nullPointer("Missing required view with ID: ".concat(viewRoot.getResources().getResourceName(id)));
            return;
        }
        // Reached when getCanonicalName is null, as it is for local and anonymous classes, so no
        // key can be formed.
        Failures.illegalState("Local and anonymous classes can not be ViewModels");
    }

    /**
     * The subscription that EventBus.register needs: a changed account (signed in again,
     * refreshed) makes the cached listings stale, so the current folder is listed again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdated(AccountUpdatedEvent event) {
        // Clearing first makes the following refreshListing miss the cache and fetch again.
        this.getViewModel().entriesCache.clear();
        this.refreshListing(this.getViewModel().currentDir);
    }

    public final void doFetchListing(@Nullable View view) {
        // Re-lists the current folder; a cached listing is reused, so a fetch happens only when
        // the folder is not cached.
        this.refreshListing(this.getViewModel().currentDir);
    }

    public final void doCancel(@Nullable View view) {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.dir_chooser_menu, menu);
        // Kept so refreshListing can toggle it on each folder change; visibility is also set here
        // because the first refresh runs before the menu exists.
        this.newDirMenuItem = menu.findItem(R.id.dirChooserNewDir);
        if (this.newDirMenuItem != null) {
            MenuItem menuItem = this.newDirMenuItem;
            menuItem.setVisible(this.canCreateFolder(this.getViewModel().currentDir));
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.dirChooserNewDir) {
            // Checked again when the item is tapped; if creation is not allowed the tap is
            // consumed and no dialog opens.
            if (!this.canCreateFolder(this.getViewModel().currentDir)) {
                return true;
            }

            View view = LayoutInflater.from(this).inflate(R.layout.dir_chooser_newfolder, null);
            EditText inputText = (EditText)view.findViewById(R.id.inputText);
            TextView errorText = (TextView)view.findViewById(R.id.errorText);
            // The loop stops at the first adapter item equal to the default name; only when none
            // matches does index reach getCount and the name get prefilled.
            if (this.getViewModel().defaultNewFolderName != null) {
                // Prefill the default name only if no listed entry already has it
                int index = 0;

                while(true) {
                    ArrayAdapter adapter = this.dirListingAdapter;
                    if (adapter == null) {
                        Checks.throwUninitialized("dirListingAdapter");
                        throw null;
                    }

                    if (index < adapter.getCount()) {
                        String defaultName = this.getViewModel().defaultNewFolderName;
                        ArrayAdapter listAdapter = this.dirListingAdapter;
                        if (listAdapter == null) {
                            Checks.throwUninitialized("dirListingAdapter");
                            throw null;
                        }

                        if (!TextUtils.equals(defaultName, String.valueOf(listAdapter.getItem(index)))) {
                            index++;
                            continue;
                        }
                    }

                    ArrayAdapter listAdapter = this.dirListingAdapter;
                    if (listAdapter == null) {
                        Checks.throwUninitialized("dirListingAdapter");
                        throw null;
                    }

                    // E.g. items ["..", "Backup"] with default "Backup" stop at index 1, so
                    // nothing is prefilled, while default "New" runs to 2 and is filled in and
                    // selected.
                    if (index >= listAdapter.getCount()) {
                        inputText.setText(this.getViewModel().defaultNewFolderName);
                        inputText.selectAll();
                    }
                    break;
                }
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            ((AlertParams)builder.params).view = view;
            builder.setTitle(R.string.label_new_folder_name);
            // Both buttons get null listeners here; the same NewFolderAction instance is then
            // passed to the editor-action listener and the dialog's show listener.
            builder.setPositiveButton(R.string.label_create, null);
            builder.setNegativeButton(R.string.label_cancel, null);
            AlertDialog dialog = builder.create();
            inputText.addTextChangedListener(new ErrorTextWatcher(errorText, 0));
            NewFolderAction okClickListener = new NewFolderAction(inputText, errorText, dialog, this, 0);
            inputText.setOnEditorActionListener(new EditorActionListener(okClickListener, 1));
            dialog.setOnShowListener(new DialogShowListener(inputText, dialog, okClickListener, 0));
            dialog.show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The prompt is not cancelable, and the flag is set to true right after showing it, so a
        // later resume does not show it again.
        if (!this.getViewModel().currentDirExist) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(R.string.message_folder_does_not_exist);
            builder.setPositiveButton(R.string.label_create, new FolderPromptClickListener(this, 0));
            builder.setNegativeButton(R.string.label_cancel, new FolderPromptClickListener(this, 1));
            ((AlertParams)builder.params).cancelable = false;
            builder.show();
            this.getViewModel().currentDirExist = true;
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the keys onCreate reads, so a recreated activity restores the same folder and
        // flags.
        outState.putString("currentDir", this.getViewModel().currentDir);
        outState.putBoolean("currentDirExist", this.getViewModel().currentDirExist);
        outState.putString("defaultNewFolderName", this.getViewModel().defaultNewFolderName);
    }

    @Override
    public final void onDestroy() {
        // Unregisters before the superclass teardown so no account event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
