package app.dropbox;

import com.cylenex.autosync.progress.ProgressInputStream;
import com.dropbox.core.util.IOUtil;

import java.io.InputStream;

/** The upload's name for {@link ProgressInputStream}: counts from startOffset and reports progress. */
public final class CountingInputStream extends ProgressInputStream {
    public CountingInputStream(InputStream in, long startOffset, IOUtil.ProgressListener listener) {
        super(in, startOffset, listener);
    }
}
