/*
 * Computes a Base32 text fingerprint of an installed package's first signing certificate.
 * getSignatureHash reads the package's signatures through the application context, hashes the
 * first one with the digest named by AppFlags.DIGEST_ALGORITHM, and encodes the bytes five bits
 * per character. Any exception, such as an unknown package or algorithm, yields null, as does a
 * package with no signatures. getInstance returns the value held by AppFlags.lazyInstance.
 */
package app.dropbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public final class SignatureHasher {

    public static String getSignatureHash(String packageName) {
        SignatureHasher companion = AppFlags.Companion;
        try {
            Context ctx = AppContext.context;
            if (ctx == null) {
                throw new IllegalStateException("AppContext.get() should never return null");
            }
            PackageManager pm = ctx.getPackageManager();
            // 64 is PackageManager.GET_SIGNATURES, the flag that fills info.signatures.
            PackageInfo info = pm.getPackageInfo(packageName, 64);

            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }

            String hashAlgorithm = AppFlags.DIGEST_ALGORITHM;
            MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
            Signature[] signatures = info.signatures;
            signatures.getClass();
            digest.update(signatures[0].toByteArray());
            byte[] hashBytes = digest.digest();
            // Capacity estimate only; the encoded length is 8n/5 characters rounded up, so 20
            // digest bytes give 32 characters.
            StringBuffer sb = new StringBuffer(((hashBytes.length + 7) * 8) / 5);

            // Base32-encode the digest, five bits per character
            int i = 0, data = 0;
            for (int p = 0; i < hashBytes.length; ) {
                // Java bytes are signed, so negatives are shifted into 0 to 255 before bits are
                // taken from them.
                data = hashBytes[i];
                if (data < 0) {
                    data += 256;
                }
                int value;
                // When fewer than five bits remain in this byte (offset p above 3), its low 8-p
                // bits are joined with the top p-3 bits of the next byte, or of zero past the end;
                // at p 6 that is 2 bits plus 3.
                if (p > 3) {
                    i++;
                    int tmp = i < hashBytes.length ? hashBytes[i] : 0;
                    if (tmp < 0) {
                        tmp += 256;
                    }
                    value = (data & (0xFF >> p)) << (p = (p + 5) % 8)
                            | (tmp >> (8 - p));
                } else {
                    // Otherwise five bits come straight from this byte at offset p, and the byte
                    // index advances only when the offset wraps to 0; p 0 takes bits 7 to 3, then
                    // p 5 moves to the tail branch.
                    value = (data >> (8 - (p + 5))) & 0x1F;
                    p = (p + 5) % 8;
                    if (p == 0) {
                        i++;
                    }
                }
                sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(value));
            }

            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static AppFlags getInstance() {
        return (AppFlags) AppFlags.lazyInstance.getValue();
    }
}
