package app.dropbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

/**
 * The resume state of a chunked upload, kept per local file in a Properties file so that a later
 * run can go on with the same upload session; and the upload's small helpers.
 */
public final class Helpers {
    private Helpers() {
    }

    /** The status file of a local file's chunked upload, in the app's files folder. */
    public static File uploadStatusFile(LocalFile localFile) {
        File dir = new File(AppContext.get().getFilesDir(), "uploads");
        String key = UUID.nameUUIDFromBytes(localFile.path.getBytes(StandardCharsets.UTF_8)).toString();
        return new File(dir, key + ".properties");
    }

    /**
     * Saves the session id and the offset up to which the session holds the file, with the file's
     * size and time to tell whether it changed meanwhile. A null session id deletes the state.
     */
    public static void saveUploadStatus(LocalFile localFile, long offset, String sessionId, String remotePath) {
        File statusFile = uploadStatusFile(localFile);
        if (sessionId == null) {
            statusFile.delete();
            return;
        }
        Properties properties = new Properties();
        properties.setProperty("file_size", String.valueOf(localFile.length()));
        properties.setProperty("file_lastmod", String.valueOf(localFile.lastModified()));
        properties.setProperty("uploadSessionId", sessionId);
        properties.setProperty("offset", String.valueOf(offset));
        statusFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(statusFile)) {
            properties.store(out, remotePath);
        } catch (IOException e) {
            Logger.error("Failed to save upload status file for {}", localFile.path, e);
        }
    }

    /** The ints from start up to end, end left out. */
    public static IntSpan until(int start, int end) {
        return new IntSpan(start, end - 1);
    }
}
