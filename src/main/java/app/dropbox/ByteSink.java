package app.dropbox;

import java.nio.charset.Charset;

public interface ByteSink {
    /**
     * The put methods return the sink so calls can be chained. putString returns bf1 instead.
     */
    ByteSink putBytes(byte[] bArr);

    ByteSink putInt(int i);

    ByteSink putLong(long j);

    bf1 putString(CharSequence charSequence, Charset charset);
}
