package app.dropbox;

/**
 * Compose Material3's colour palette (PaletteTokens), one colour per tone, whose values
 * {@link FilterFlags} aliases; which tone each field holds is not known here.
 */
public final class PaletteTokens {
    public static long a, b, e, g, h, i, j, m, r, s, t, u, v, w, x, y, z;
    public static long B, C, D, E, G, H, I, J, K, L, N, O, P, Q, R, S, U, V, W, X;
}
