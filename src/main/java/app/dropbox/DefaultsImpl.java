package app.dropbox;

/** Stand-in for the library's default-values object that {@link Defaults} exposes. */
public final class DefaultsImpl {
    public static final DefaultsImpl INSTANCE = new DefaultsImpl();
}
