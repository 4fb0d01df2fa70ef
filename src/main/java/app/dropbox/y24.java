package app.dropbox;

/** Stand-in for Compose Material3's Text composable (obfuscated name); Compose is not in this build. */
public final class y24 {
    /** Compose's Text(...); there is no Compose runtime here to draw it. */
    public static void b(String text, fd2 style, long f, long g, long p, long r, int s,
            boolean t, int u, int v, s34 w, h60 composer, int changed, int changed1, int defaults) {
        throw new UnsupportedOperationException("Compose is not available");
    }
}
