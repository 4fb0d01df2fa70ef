/*
 * Lets the user pick a local folder, starting from a virtual root "" whose entries are the storage
 * volumes as whole paths. fetchEntries lists a folder on the IO dispatcher and stores the names in
 * viewModel.entriesCache under the folder's path, so refreshListing can draw them from there.
 * canSelect both answers and leaves a reason in errorMessage, which getErrorText hands back.
 * doSelect returns the current folder as the "selectedDir" result. onCreate asks for storage
 * access first.
 */
package com.cylenex.autosync.dirchooser

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dropbox.DirListingAdapter
import app.dropbox.FetchResult
import app.dropbox.LocalFile
import app.dropbox.Prefs
import com.cylenex.autosync.sync.FolderPairRegistry
import com.cylenex.dropsync.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Picks a local folder. Browsing starts from a virtual root that lists the storage volumes; a
 * folder can be chosen or created in only where the app may write.
 */
class LocalDirChooser : AbstractDirChooser() {
    /**
     * Set only by canSelect: null after an empty or selectable path, the refusal text after a
     * refused one.
     */
    private var errorMessage: CharSequence? = null

    /** The storage volumes: the primary one and any SD card, taken from the app's own folders on them. */
    private val storageRoots: List<String>
        get() = ContextCompat.getExternalFilesDirs(this, null).filterNotNull()
            .map { it.path.substringBefore("/Android/") }
            .ifEmpty { listOf(Environment.getExternalStorageDirectory().path) }

    /**
     * The empty string marks the virtual root, so fetchEntries, canSelect and canCreateFolder all
     * treat "" as "no real folder".
     */
    override fun getRootDir(): String = ""

    /**
     * From a volume root, or from a path whose last slash is at index 0 or missing (e.g.
     * "/storage"), going up leads to the virtual root; otherwise the last segment is cut:
     * "/storage/emulated/0/DCIM" becomes "/storage/emulated/0".
     */
    override fun getParentDir(): String {
        val current = viewModel.currentDir
        return if (current in storageRoots || current.lastIndexOf('/') <= 0) rootDir
        else current.substring(0, current.lastIndexOf('/'))
    }

    override fun getExcludedPaths(): MutableList<String?> {
        // Built once per view model, so it survives a rotation: the registry's local paths,
        // lowercased in the default locale; pairs without a local path are skipped.
        if (viewModel.excludedPaths == null) {
            viewModel.excludedPaths = FolderPairRegistry.getFolderPairs()
                .mapNotNull { it.localPath()?.lowercase(Locale.getDefault()) }.toMutableList()
        }
        return viewModel.excludedPaths!!
    }

    override fun getErrorText(): CharSequence? = errorMessage

    override fun createListAdapter(items: MutableList<String?>, excludedPaths: HashSet<String?>): ArrayAdapter<String?> =
        DirListingAdapter(this, items, excludedPaths)

    override fun canSelect(path: String): Boolean {
        // Cleared first so a refusal from an earlier path does not linger.
        errorMessage = null
        // The virtual root is refused silently, with no message.
        if (path.isEmpty()) return false
        if (!File(path).canWrite() || Prefs.isRestrictedPath(path)) {
            errorMessage = getString(R.string.message_cannot_select_local_folder)
            return false
        }
        return true
    }

    override fun canCreateFolder(path: String): Boolean = path.isNotEmpty() && File(path).canWrite()

    override fun doSelect(button: View?) {
        setResult(RESULT_OK, Intent().putExtra("selectedDir", viewModel.currentDir))
        finish()
    }

    override suspend fun fetchEntries(dir: String?): FetchResult = withContext(Dispatchers.IO) {
        // A null or empty folder is the virtual root, whose entries are the volume paths.
        val names: MutableList<String> = if (dir.isNullOrEmpty()) {
            storageRoots.toMutableList()
        } else {
            // listFiles returning null gives a result with no entries and an error text, which
            // launchFetch turns into the retry footer.
            val files = LocalFile(dir).listFiles(LocalEntryFilter())
                ?: return@withContext FetchResult(dir, null, getString(R.string.message_error_loading_listing))
            // ".." is added after sorting, so it always stays first.
            files.map { it.name }.sortedWith(String.CASE_INSENSITIVE_ORDER).toMutableList().apply { add(0, "..") }
        }
        // The root is cached under "", the same key getRootDir returns.
        viewModel.entriesCache[dir ?: ""] = names
        FetchResult(dir ?: "", names, null)
    }

    /** At the virtual root the entries are whole paths, so they are opened as they are. */
    override fun changeDirectory(dirName: String?) {
        // At the root each entry is already a full path, so it becomes the current folder as it
        // is; ".." or deeper folders go through the superclass.
        if (viewModel.currentDir == rootDir && dirName != "..") {
            viewModel.currentDir = dirName ?: rootDir
            refreshListing(viewModel.currentDir)
        } else {
            super.changeDirectory(dirName)
        }
    }

    override fun setCurrentDir(dir: String) {
        viewModel.currentDir = dir
    }

    override fun createSubfolder(name: String?) {
        // A null name means creating the current folder itself, for example one that does not
        // exist yet.
        val target = if (name == null) viewModel.currentDir else File(viewModel.currentDir, name).path
        if (LocalFile(target).mkdirs()) {
            // The parent's cached listing is dropped so it is listed again with the new folder,
            // then the new folder is entered.
            viewModel.entriesCache.remove(viewModel.currentDir)
            viewModel.currentDir = target
        } else {
            AlertDialog.Builder(this).setMessage(R.string.message_cannot_create_new_local_folder)
                .setPositiveButton(android.R.string.ok, null).show()
            // If the current folder itself could not be made, browsing falls back to the root
            // instead of staying in a folder that does not exist.
            if (name == null) viewModel.currentDir = rootDir
        }
        refreshListing(viewModel.currentDir)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.label_select_local_folder)
        // Folders outside the app's own need all-files access (API 30+) or the storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) {
                // Opens the system page for all-files access for this package; nothing waits for
                // its outcome.
                startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")))
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }
}
