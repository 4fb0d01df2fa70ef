package app.dropbox;

/** Guava's choice whether artificial type variables equal only each other (false: any TypeVariable). */
public final class GuavaFlags {
    public static boolean enabled;

    private GuavaFlags() {
    }
}
