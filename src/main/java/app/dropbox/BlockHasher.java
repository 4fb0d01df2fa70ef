package app.dropbox;

import com.google.common.hash.HashCode;

import java.nio.ByteBuffer;

/** Stand-in for Guava's streaming hasher base (package-private there) that {@link SipHasher24} extends. */
public abstract class BlockHasher {
    /** Bytes per block given to {@link #processBlock}. */
    public final int chunkSize;

    public BlockHasher(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    /** Takes one full block. */
    public abstract void processBlock(ByteBuffer bb);

    /** Takes the bytes left over after the last full block. */
    public abstract void processTail(ByteBuffer bb);

    /** The hash of everything taken. */
    public abstract HashCode hash();
}
