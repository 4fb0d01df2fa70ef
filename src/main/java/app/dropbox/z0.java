package app.dropbox;

/** Kotlin's read-only AbstractList under its obfuscated name, with its companion. */
public abstract class z0 extends kotlin.collections.AbstractList {
    public static final kotlin.collections.AbstractList.Companion Companion = kotlin.collections.AbstractList.Companion;
}
