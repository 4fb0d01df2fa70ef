package app.dropbox;

/** Stand-in for the library base class (obfuscated name, unidentified) that {@link AbstractHolder2} extends; no members are called. */
public abstract class lt1 {
}
