package app.dropbox;

/** Stand-in for Compose Material3's colour palette tokens (obfuscated name) that {@link FilterFlags} aliases. */
public final class ss2 {
    public static long a, b, e, g, h, i, j, m, r, s, t, u, v, w, x, y, z;
    public static long B, C, D, E, G, H, I, J, K, L, N, O, P, Q, R, S, U, V, W, X;
}
