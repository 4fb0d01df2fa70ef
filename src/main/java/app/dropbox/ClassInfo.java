package app.dropbox;

/** A class and its qualified name; null for local and anonymous classes, which cannot key a view model. */
public final class ClassInfo<T> {
    public final Class<T> type;

    public ClassInfo(Class<T> type) {
        this.type = type;
    }

    public String getQualifiedName() {
        return type.getCanonicalName();
    }
}
