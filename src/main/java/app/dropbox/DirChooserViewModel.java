package app.dropbox;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.List;

/** The folder chooser's state that outlives recreation: the current folder and the listings fetched so far. */
public final class DirChooserViewModel extends ViewModel {
    public String currentDir = "";
    /** False when the chooser was opened on a folder that does not exist yet; it then offers to create it. */
    public boolean currentDirExist = true;
    public String defaultNewFolderName;
    /** Listings by folder path. */
    public HashMap<String, List<?>> entriesCache = new HashMap<>();
    /** Lower-cased paths already used by folder pairs, built by the chooser on first use. */
    public List<String> excludedPaths;
    /** Cleared with the cache on an account switch. */
    public Object listingState;
}
