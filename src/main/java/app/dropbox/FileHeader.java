/*
 * Fixed 24-byte header of two ints and two longs stored at the start of a file. read() and write()
 * use Data streams in the same field order, so a header written and read back is equal to the
 * original. equals and hashCode compare all four fields.
 */
package app.dropbox;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
    public final long createdTime;
    public final int entryCount;
    public final int formatVersion;
    public final long fileSize;

    public FileHeader(int formatVersion, int entryCount, long createdTime, long fileSize) {
        this.formatVersion = formatVersion;
        this.entryCount = entryCount;
        this.createdTime = createdTime;
        this.fileSize = fileSize;
    }

    public static FileHeader read(File file) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
        try {
            // Java evaluates arguments left to right, so the reads fill formatVersion, entryCount,
            // createdTime and fileSize in that order. A file shorter than 24 bytes makes readInt
            // or readLong throw EOFException, which the catch rethrows after closing the stream.
            FileHeader fileHeader = new FileHeader(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readLong(), dataInputStream.readLong());
            dataInputStream.close();
            return fileHeader;
        } catch (Throwable thrown) {
            dataInputStream.close();
            throw thrown;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof FileHeader)) {
            return false;
        }
        FileHeader fileHeader = (FileHeader) obj;
        return this.entryCount == fileHeader.entryCount && this.createdTime == fileHeader.createdTime && this.formatVersion == fileHeader.formatVersion && this.fileSize == fileHeader.fileSize;
    }

    public final int hashCode() {
        // The field order differs from equals, but both use the same four fields, so equal headers
        // still hash alike.
        return Objects.hash(Integer.valueOf(this.entryCount), Long.valueOf(this.createdTime), Integer.valueOf(this.formatVersion), Long.valueOf(this.fileSize));
    }

    public final void write(File file) throws IOException {
        file.delete();
        DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file));
        try {
            // Big-endian layout: bytes 0-3 version, 4-7 count, 8-15 created time, 16-23 size.
            // read() depends on this exact order.
            dataOutputStream.writeInt(this.formatVersion);
            dataOutputStream.writeInt(this.entryCount);
            dataOutputStream.writeLong(this.createdTime);
            dataOutputStream.writeLong(this.fileSize);
            dataOutputStream.close();
        } catch (Throwable thrown) {
            // The stream is closed on failure too before the error propagates, so the file handle
            // is not left open.
            dataOutputStream.close();
            throw thrown;
        }
    }
}
