package app.dropbox;

/** Class facts under the names the folder chooser calls (it keys its view model by class name). */
public final class ClassLookup {
    private ClassLookup() { }

    public static <T> ClassInfo<T> classOf(Class<T> type) {
        return new ClassInfo<>(type);
    }
}
