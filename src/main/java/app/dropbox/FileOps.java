package app.dropbox;

/** Small file operations of the sync engine. */
public final class FileOps {
    private FileOps() {
    }

    /** Creates an empty file; false when it can't (the name is not allowed, no space...). */
    public static boolean createEmptyFile(LocalFile file) {
        try {
            return file.file != null && file.file.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }
}
