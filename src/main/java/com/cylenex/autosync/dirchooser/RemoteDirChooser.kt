/*
 * Shows a folder chooser for a remote cloud account: it resolves the account, lists remote folders
 * on the IO dispatcher, lets the user move through them and create subfolders, and returns the
 * chosen path with the account id. fetchEntries fills viewModel.entriesCache per directory, and
 * changeDirectory and refreshListing move viewModel.currentDir and update the path text. For
 * Dropbox accounts the empty root lists special root entries held in RemoteViewModel.entries, and
 * paths ending in ":" stand for those entries. RemoteViewModel keeps account, adapter, root
 * entries and progress dialog across screen recreation, and onCreate must set remoteViewModel
 * before connection is read.
 */
package com.cylenex.autosync.dirchooser

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.cylenex.autosync.sync.FolderPairRegistry
import com.cylenex.autosync.sync.remote.RemoteException
import com.cylenex.dropsync.R
import com.squareup.phrase.Phrase
import java.text.Normalizer
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dropbox.AccountAdapter
import app.dropbox.AccountList
import app.dropbox.AlertDialogBuilder
import app.dropbox.AlertParams
import app.dropbox.AppFlags
import app.dropbox.DirListingAdapter
import app.dropbox.DropboxConnection
import app.dropbox.FetchResult
import app.dropbox.Licensing
import app.dropbox.Logger
import app.dropbox.Prefs
import app.dropbox.RemoteAccount
import app.dropbox.RemoteRootEntry
import app.dropbox.SyncProgress
import app.dropbox.WifiListAdapter

class RemoteDirChooser : AbstractDirChooser() {
    companion object {
        /**
         * The same key is read from the launching intent or saved state, written on save, and put
         * into the result.
         */
        private const val EXTRA_CURRENT_ACCOUNT_ID = "currentAccountId"
    }

    lateinit var remoteViewModel: RemoteViewModel
    /**
     * Set by canSelect to explain a refusal, cleared at the start of each canSelect call and read
     * by getErrorText.
     */
    private var errorMessage: String? = null

    /**
     * Dropbox accounts use the empty string as root, which shows the list of special root entries;
     * other accounts use "/".
     */
    override fun getRootDir(): String =
        if (connection.account.isDropboxAccount) "" else "/"
    /**
     * Backslashes become slashes first. For "/a/b" the last slash is at 2, so the parent is "/a".
     * For Dropbox paths with a special-root prefix and no inner slash, the parent is the text up
     * to and including the last colon. A path like "/docs" returns "/". Anything else falls back
     * to the root.
     */
    override fun getParentDir(): String {
            val current = viewModel.currentDir.replace('\\', '/')
            val lastSlash = current.lastIndexOf('/')
            if (lastSlash > 0) return current.substring(0, lastSlash)
            if (connection.account.isDropboxAccount) {
                val rootEntries = RemoteRootEntry.Companion
                if (rootEntries.prefixOf(current).isNotEmpty() && (rootEntries.isAppFolder(current) ||
                            rootEntries.isPersonalRoot(current) ||
                            rootEntries.isSharePointSite(current) ||
                            rootEntries.isSharedDrive(current) ||
                            rootEntries.isTeamFolder(current))
                ) {
                    val colon = current.lastIndexOf(':')
                    if (colon > 0) return current.substring(0, colon + 1)
                } else if (lastSlash == 0) {
                    return "/"
                }
            }
            return rootDir
        }
    /**
     * Built on the first call and kept in viewModel, so later calls return the same list. It holds
     * the lowercased remote folder of every folder pair tied to this account.
     */
    override fun getExcludedPaths(): MutableList<String?> {
            if (viewModel.excludedPaths == null) {
                viewModel.excludedPaths = ArrayList()
                val id = remoteViewModel.remoteAccount.accountId
                for (fp in FolderPairRegistry.getFolderPairs()) {
                    if (TextUtils.equals(id, fp.remoteAccountId)) {
                        val excludedPaths = viewModel.excludedPaths
                        excludedPaths?.add(fp.remoteFolder.lowercase(Locale.getDefault()))
                    }
                }
            }
            return viewModel.excludedPaths!!
        }
    override fun getErrorText(): CharSequence? =
        errorMessage

    /**
     * Read fresh from remoteViewModel each time, so changing remoteAccount redirects every later
     * remote call.
     */
    val connection: DropboxConnection
        get() = remoteViewModel.remoteAccount.client

    override fun createListAdapter(
        items: MutableList<String?>,
        excludedPaths: HashSet<String?>
    ): ArrayAdapter<String?> {
        // At the Dropbox root the items are root-entry display names, so a different adapter is
        // used that takes no excluded paths.
        return if (rootDir == viewModel.currentDir && connection.account.isDropboxAccount) {
            WifiListAdapter(this, items)
        } else {
            DirListingAdapter(this, items, excludedPaths)
        }
    }

    /**
     * Checks run in order and the first failure returns false with errorMessage set. SharePoint
     * sites, shared drives and team folders need premium. "/" needs the pro version. For example,
     * "/" on a non-pro install gives the message with cloud_name "Dropbox".
     */
    override fun canSelect(path: String): Boolean {
        errorMessage = null
        // An empty path, or a slash-led entry root such as "/x:", is never selectable.
        if (path.isEmpty() || (path.endsWith(":") && path.indexOf("/") == 0)) {
            return false
        }
        val eSpecial = RemoteRootEntry.Companion
        if (eSpecial.isSharePointSite(path)) {
            systemInfo
            if (!Licensing.isPremium()) {
                errorMessage =
                    getString(R.string.message_upgrade_to_sync_sharepoint_sites)
                return false
            }
        }
        if (eSpecial.isSharedDrive(path)) {
            systemInfo
            if (!Licensing.isPremium()) {
                errorMessage =
                    getString(R.string.message_upgrade_to_sync_shared_drives)
                return false
            }
        }
        if (eSpecial.isTeamFolder(path)) {
            systemInfo
            if (!Licensing.isPremium()) {
                errorMessage =
                    getString(R.string.message_upgrade_to_sync_dropbox_team_folders)
                return false
            }
        }
        if (path == "/") {
            systemInfo
            if (!AppFlags.isProVersion()) {
                remoteViewModel.remoteAccount
                errorMessage = Phrase.from(
                    resources, R.string.message_only_pro_version_can_sync_remote_root_folder
                )
                    .put("cloud_name", "Dropbox")
                    .format().toString()
                return false
            }
        }
        // Even with premium, a SharePoint path that starts with "/" is refused here.
        return !(eSpecial.isSharePointSite(path) && path.indexOf("/") == 0)
    }

    /**
     * A path ending in ":" allows a new folder only when it does not start with "/". Other paths
     * allow it unless they are a SharePoint path starting with "/". An empty path never allows it.
     */
    override fun canCreateFolder(path: String): Boolean {
        return path.isNotEmpty() && (if (path.endsWith(":")) path.indexOf("/") != 0
        else !RemoteRootEntry.Companion.isSharePointSite(path)
                || path.indexOf("/") != 0)
    }

    /**
     * The caller gets the account id under the same key used for input, and the current directory
     * under "selectedDir".
     */
    override fun doSelect(button: View?) {
        val result = Intent()
        result.putExtra(EXTRA_CURRENT_ACCOUNT_ID, remoteViewModel.remoteAccount.accountId)
        result.putExtra("selectedDir", viewModel.currentDir)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The Dropbox root returns a copy of the root entries, which are fetched once and kept in
     * remoteViewModel. Other roots list "/". The copy keeps later edits to entriesCache from
     * changing remoteViewModel.entries.
     */
    override suspend fun fetchEntries(dir: String?): FetchResult {
        return withContext(Dispatchers.IO) {
            var dir = dir
            if (rootDir == dir) {
                if (connection.account.isDropboxAccount) {
                    val currentDir = rootDir
                    try {
                        if (remoteViewModel.entries == null) {
                            remoteViewModel.entries = connection.listRootPaths()
                        }
                        val roots = remoteViewModel.entries
                        val rootsCopy = ArrayList(roots!!)
                        viewModel.entriesCache[currentDir] = rootsCopy
                        return@withContext FetchResult(currentDir, rootsCopy, null)
                    } catch (e: RemoteException) {
                        Logger.error("Exception", e)
                        return@withContext FetchResult(currentDir, null, e.message)
                    }
                }
                viewModel.currentDir = "/"
                dir = "/"
            }
            val progress = SyncProgress.getInstance()
            val previousCacheEnabled = progress.remoteEntryCacheEnabled
            // The remote-entry cache is turned off while listing and restored in finally, even
            // when the listing throws.
            progress.remoteEntryCacheEnabled = false
            val dirsAndFiles = ArrayList<String>()

            try {
                val conn = connection
                // The token is refreshed before the connection state is checked. An unconnected
                // account yields a result with neither entries nor a message.
                conn.refreshAccessToken()
                if (!conn.account.isConnected) {
                    Logger.error(
                        "Can't authenticate connection to {}",
                        remoteViewModel.remoteAccount.accountName
                    )
                    return@withContext FetchResult(dir, null, null)
                }
                // Root entries load here too when missing, so a later return to the Dropbox root
                // list can read them.
                if (remoteViewModel.entries == null) {
                    remoteViewModel.entries = connection.listRootPaths()
                }
                val entries = connection.listEntries(dir, true)
                if (entries != null) {
                    for (entry in entries) {
                        val name = entry.name
                        // A name that is not NFC-normalized is only logged and listed as it is.
                        if (!Normalizer.isNormalized(name, Normalizer.Form.NFC)) {
                            Logger.warn(
                                "Remote filename is not NFC-normalized: {}",
                                entry.path
                            )
                        }
                        dirsAndFiles.add(name)
                    }
                    // Sorted ignoring case, and ".." is inserted afterwards at index 0, so it
                    // always comes first except at the root.
                    Collections.sort(dirsAndFiles) { s1, s2 ->
                        s1.compareTo(s2, ignoreCase = true)
                    }
                }
                if (dir != rootDir) {
                    dirsAndFiles.add(0, "..")
                }
                // createSubfolder later adds new names to this cached list.
                viewModel.entriesCache[dir] = dirsAndFiles
                FetchResult(dir, dirsAndFiles, null)
            } catch (e: RemoteException) {
                // Only RemoteException becomes an error result. Other exceptions propagate, but
                // finally still restores the cache flag.
                FetchResult(dir, null, e.message)
            } finally {
                progress.remoteEntryCacheEnabled = previousCacheEnabled
            }
        }
    }

    /**
     * At the Dropbox root, targetDir is a display name. It is matched against the root entries:
     * the root entry itself (by identity) opens "/", and any other entry opens its name plus ":".
     * With no match, the base class handles the change.
     */
    override fun changeDirectory(targetDir: String?) {
        if (connection.account.isDropboxAccount) {
            val rootEntries = RemoteRootEntry.Companion
            if (rootDir == viewModel.currentDir) {
                val entries = remoteViewModel.entries!!
                for (i in entries.indices) {
                    val entry = entries[i]
                    if (entry.displayName == targetDir) {
                        if (entry === rootEntries.rootEntry()) {
                            viewModel.currentDir = "/"
                            refreshListing(viewModel.currentDir)
                            return
                        } else {
                            super.changeDirectory(entry.name + ":")
                            return
                        }
                    }
                }
            } else if (viewModel.currentDir.endsWith(":")) {
                // From an entry root, ".." goes back to the root list only when the current path
                // starts with "/". Otherwise the base class handles it.
                if (targetDir == "..") {
                    if (viewModel.currentDir.indexOf("/") == 0) {
                        viewModel.currentDir = rootDir
                        refreshListing(viewModel.currentDir)
                        return
                    }
                } else {
                    // If "/" plus the target equals the current path plus the target's prefix,
                    // that joined path becomes the current directory directly.
                    val currentPrefix = rootEntries.prefixOf(
                        targetDir!!
                    )
                    if ("/$targetDir" == viewModel.currentDir + currentPrefix) {
                        viewModel.currentDir = viewModel.currentDir + currentPrefix
                        refreshListing(viewModel.currentDir)
                        return
                    }
                }
            } else if (viewModel.currentDir == "/" && targetDir == "..") {
                // From "/", ".." leads back to the Dropbox root list instead of the base
                // navigation.
                viewModel.currentDir = rootDir
                refreshListing(viewModel.currentDir)
                return
            }
        }
        super.changeDirectory(targetDir)
    }

    override fun refreshListing(dir: String) {
        super.refreshListing(dir)
        // Runs after the base refresh so the shown text reflects the connection's display form of
        // the final currentDir.
        binding.currentDirText.text = connection.displayPath(viewModel.currentDir)
    }

    /**
     * Only stores the path; no listing is refreshed here.
     */
    override fun setCurrentDir(dir: String) {
        viewModel.currentDir = dir
    }

    /**
     * A null name means the current directory itself is created. With currentDir "/a" and name "b"
     * the target is "/a/b"; with "/" it is "/b".
     */
    override fun createSubfolder(name: String?) {
        var newDir = viewModel.currentDir
        if (name != null) {
            newDir = if (newDir.endsWith("/")) {
                newDir + name
            } else {
                "$newDir/$name"
            }
        }
        val targetDir = newDir
        // The screen's own scope: a rotation cancels the rest, so no dialog or listing is
        // touched on the destroyed screen.
        lifecycleScope.launch {
            // The dialog is kept in the view model so only one is shown. If showing it throws, the
            // field is reset to null.
            if (remoteViewModel.progressDialog == null) {
                try {
                    val progressDialog = ProgressDialog(this@RemoteDirChooser)
                    remoteViewModel.progressDialog = progressDialog
                    progressDialog.setCancelable(false)
                    progressDialog.setCanceledOnTouchOutside(false)
                    progressDialog.setMessage(getString(R.string.message_please_wait))
                    progressDialog.show()
                } catch (e: java.lang.Exception) {
                    remoteViewModel.progressDialog = null
                }
            }
            val created = withContext(Dispatchers.IO) {
                try {
                    val conn = connection
                    conn.refreshAccessToken()
                    if (!conn.account.isConnected) {
                        Logger.error(
                            "Can't authenticate connection to {}",
                            connection.account.accountName
                        )
                        return@withContext false
                    }
                    // After the folder is created, its name is added to the cached listing of the
                    // current directory if absent, and the list is re-sorted.
                    connection.createFolder(targetDir)
                    if (name != null) {
                        val siblings =
                            viewModel.entriesCache[viewModel.currentDir] as
                                    MutableList<String?>?
                        if (siblings != null && !siblings.contains(name)) {
                            siblings.add(name)
                            // Treat ".." as an empty name so it stays first
                            siblings.sortWith { s1, s2 ->
                                val name1 = if (".." == s1) "" else s1
                                val name2 = if (".." == s2) "" else s2
                                name1.toString().compareTo(name2.toString(), ignoreCase = true)
                            }
                        }
                    }
                    true
                } catch (e: RemoteException) {
                    Logger.error("Cannot create remote folder {}", targetDir, e)
                    false
                }
            }
            // The dialog is dismissed whatever the outcome, and any dismiss error is ignored.
            val progressDialog = remoteViewModel.progressDialog
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss()
                } catch (ignored: Exception) {
                }
            }
            remoteViewModel.progressDialog = null
            // On success the chooser moves into the new folder and lists it.
            if (created) {
                viewModel.currentDir = targetDir
                refreshListing(viewModel.currentDir)
            } else {
                remoteViewModel.remoteAccount
                var message = Phrase.from(
                    this@RemoteDirChooser, R.string.message_cannot_create_new_remote_folder
                )
                    .put("cloud_name", "Dropbox")
                    .format().toString()
                // When the account is no longer connected, a disconnected notice is put before the
                // failure text.
                if (!remoteViewModel.remoteAccount.isConnected) {
                    message = getString(R.string.message_account_disconnected) + "\n" + message
                }
                val builder = AlertDialogBuilder(this@RemoteDirChooser)
                (builder.params as AlertParams).message = message
                builder.setPositiveButton(R.string.label_ok, null)
                builder.show()
                // If creating the current directory itself failed, the chooser returns to the
                // root.
                if (name == null) {
                    viewModel.currentDir = rootDir
                    refreshListing(viewModel.currentDir)
                }
            }
        }
    }

    /**
     * The account comes from saved state first, then the intent extras, matched by id. Without a
     * match it falls back to the first account.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        remoteViewModel = ViewModelProvider(this)[RemoteViewModel::class.java]
        val state = savedInstanceState
            ?: intent.extras
        val currentAccountId = state?.getString(EXTRA_CURRENT_ACCOUNT_ID)
        val accounts = Collections.unmodifiableList(AccountList.getAccounts())
        var remoteAccount: RemoteAccount? = null
        if (currentAccountId != null) {
            for (account in AccountList.getAccounts()) {
                if (TextUtils.equals(account.accountId, currentAccountId)) {
                    remoteAccount = account
                    break
                }
            }
        }
        if (remoteAccount == null && accounts.size > 0) {
            remoteAccount = accounts[0]
        }
        // With no account at all, the base setup is attempted with errors ignored, and the screen
        // closes.
        if (remoteAccount == null) {
            try {
                super.onCreate(savedInstanceState)
            } catch (ignored: java.lang.Exception) {
            }
            finish()
            return
        }
        // Account and adapter are set before super.onCreate so that the base setup can read them.
        remoteViewModel.remoteAccount = remoteAccount
        remoteViewModel.accountAdapter = AccountAdapter(
            R.layout.dir_chooser_account_item,
            this,
            accounts
        )
        super.onCreate(savedInstanceState)
        setTitle(R.string.label_select_remote_folder)
        val currentDirText = binding.currentDirText
        remoteViewModel.remoteAccount
        Prefs.setStartDrawable(currentDirText, R.drawable.ic_cloud_dropbox, 0)
        // The account spinner appears only with more than one account, and the current account is
        // preselected by matching its id.
        if (accounts.size > 1) {
            binding.accountSpinnerContainer.visibility =
                View.VISIBLE
            binding.accountSpinner.adapter = remoteViewModel.accountAdapter
            val adapter =
                remoteViewModel.accountAdapter
            val id = remoteViewModel.remoteAccount.accountId
            var selectedIndex = -1
            for (i in 0 until adapter.count) {
                val account = adapter.getItem(i)
                if (account != null && TextUtils.equals(account.accountId, id)) {
                    selectedIndex = i
                    break
                }
            }
            if (selectedIndex >= 0) {
                binding.accountSpinner.setSelection(selectedIndex)
            }
            binding.accountSpinner.onItemSelectedListener =
                RemoteAccountListener(this)
        }
    }

    /**
     * Saving the id under the same key lets onCreate pick the same account when the screen is
     * recreated.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_CURRENT_ACCOUNT_ID, remoteViewModel.remoteAccount.accountId)
    }

    /**
     * Dismisses any open dialog before the screen stops, ignoring errors, and clears the field so
     * createSubfolder can show a new one later.
     */
    override fun onStop() {
        val progressDialog = remoteViewModel.progressDialog
        if (progressDialog != null) {
            try {
                progressDialog.dismiss()
            } catch (ignored: Exception) {
            }
        }
        remoteViewModel.progressDialog = null
        super.onStop()
    }

    /**
     * Survives screen recreation. entries stays null until the first root listing and is reused
     * after that, and progressDialog is non-null only while a folder is being created.
     */
    class RemoteViewModel : ViewModel() {
        lateinit var accountAdapter: AccountAdapter
        lateinit var remoteAccount: RemoteAccount
        var entries: ArrayList<RemoteRootEntry>? = null
        var progressDialog: ProgressDialog? = null
    }
}
