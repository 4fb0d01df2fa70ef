package com.cylenex.autosync.progress;

import com.dropbox.core.util.IOUtil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reports the running byte count of a transfer while the stream is read, starting from the
 * offset where a resumed transfer begins. A failure reading the wrapped (local) stream comes out
 * as {@link ProgressIOException}, so an unreadable local file can be told apart from a network
 * error of the uploader reading it.
 */
public class ProgressInputStream extends FilterInputStream {
    private final IOUtil.ProgressListener listener;
    private long count;

    public ProgressInputStream(InputStream in, long startOffset, IOUtil.ProgressListener listener) {
        super(in);
        this.count = startOffset;
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        int b;
        try {
            b = super.read();
        } catch (IOException e) {
            throw new ProgressIOException(e);
        }
        if (b >= 0) {
            advance(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int n;
        try {
            n = super.read(buffer, off, len);
        } catch (IOException e) {
            throw new ProgressIOException(e);
        }
        if (n > 0) {
            advance(n);
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped;
        try {
            skipped = super.skip(n);
        } catch (IOException e) {
            throw new ProgressIOException(e);
        }
        advance(skipped);
        return skipped;
    }

    private void advance(long n) {
        count += n;
        if (listener != null) {
            listener.onProgress(count);
        }
    }

    /** A read failure of the local source stream. */
    public static class ProgressIOException extends IOException {
        public ProgressIOException(IOException cause) {
            super(cause.getMessage(), cause);
        }
    }
}
