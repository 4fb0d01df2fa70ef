package app.dropbox;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Dropbox's content hash as a MessageDigest: the data is cut into 4 MiB blocks, each block is
 * hashed with SHA-256, and the result is the SHA-256 of those block hashes concatenated. The
 * server reports the same value as a file's content_hash, so equal hashes mean equal content.
 */
public final class Digest256 extends MessageDigest {
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;

    private final MessageDigest overall = sha256();
    private final MessageDigest block = sha256();
    private int blockPos;

    public Digest256() {
        super("Dropbox-Content-Hash");
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void engineUpdate(byte input) {
        engineUpdate(new byte[]{input}, 0, 1);
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        while (len > 0) {
            if (blockPos == BLOCK_SIZE) {
                overall.update(block.digest());
                blockPos = 0;
            }
            int n = Math.min(len, BLOCK_SIZE - blockPos);
            block.update(input, offset, n);
            blockPos += n;
            offset += n;
            len -= n;
        }
    }

    @Override
    protected byte[] engineDigest() {
        if (blockPos > 0) {
            overall.update(block.digest());
            blockPos = 0;
        }
        return overall.digest();
    }

    @Override
    protected void engineReset() {
        overall.reset();
        block.reset();
        blockPos = 0;
    }
}
