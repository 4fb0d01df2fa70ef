package app.dropbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A local file or folder of a folder pair. Backed by a plain {@link File}; the {@link Document}
 * form (a storage-access document of an SD card tree) is carried along by the callers but not
 * built here, so {@link #document} stays null.
 */
public final class LocalFile {
    /** Looked-up document nodes by path; the sync clears it around each folder pair. */
    public static final ConcurrentHashMap<String, Document> cache = new ConcurrentHashMap<>();

    @NonNull
    public final String path;
    @Nullable
    public final File file;
    @Nullable
    public final Document document;

    public LocalFile(@NonNull String path) {
        this(new File(path), path);
    }

    public LocalFile(@NonNull File file) {
        this(file, file.getPath());
    }

    public LocalFile(@NonNull File file, @NonNull String path) {
        this.file = file;
        this.path = path;
        this.document = null;
    }

    /** A file under a document tree, known by its path and its parent document. */
    public LocalFile(@NonNull String path, @Nullable Document parent) {
        this(new File(path), path);
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean canRead() {
        return file.canRead();
    }

    /** True for an existing entry the app may write, i.e. one a sync can change. */
    public boolean isValid() {
        return file.exists() && file.canWrite();
    }

    public long length() {
        return file.length();
    }

    public long lastModified() {
        return file.lastModified();
    }

    public boolean delete() {
        return file.delete();
    }

    public boolean mkdirs() {
        return file.mkdirs();
    }

    public boolean renameTo(@NonNull String newPath) {
        return file.renameTo(new File(newPath));
    }

    @NonNull
    public String getName() {
        return file.getName();
    }

    /** The parent folder's path, null at the file system root. */
    @Nullable
    public String getParent() {
        return file.getParent();
    }

    /** The folder's entries that the filter accepts (all with a null filter); null if unlistable. */
    @Nullable
    public LocalFile[] listFiles(@Nullable LocalFileFilter filter) {
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<LocalFile> result = new ArrayList<>(files.length);
        for (File f : files) {
            LocalFile entry = new LocalFile(f);
            if (filter == null || filter.accept(entry)) {
                result.add(entry);
            }
        }
        return result.toArray(new LocalFile[0]);
    }

    @NonNull
    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @NonNull
    public OutputStream openOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    @Override
    public String toString() {
        return path;
    }

    /** A node of a storage-access document tree; only its parent link is read by the callers. */
    public static final class Document {
        @Nullable
        public final Document parent;

        public Document(@Nullable Document parent) {
            this.parent = parent;
        }
    }
}
