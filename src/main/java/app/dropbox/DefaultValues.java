package app.dropbox;

/** Stand-in for the library's default-values object that {@link Presentable} exposes. */
public final class DefaultValues {
    public static final DefaultValues INSTANCE = new DefaultValues();
}
