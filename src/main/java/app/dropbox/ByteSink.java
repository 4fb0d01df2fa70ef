package app.dropbox;

import com.google.common.hash.Hasher;

import java.nio.charset.Charset;

public interface ByteSink {
    /**
     * The put methods return the sink so calls can be chained. putString returns Hasher instead.
     */
    ByteSink putBytes(byte[] bArr);

    ByteSink putInt(int i);

    ByteSink putLong(long j);

    Hasher putString(CharSequence charSequence, Charset charset);
}
