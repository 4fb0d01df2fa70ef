package app.dropbox;

/** Stand-in for the hasher type (obfuscated name, Guava-like) that {@link ByteSink#putString} returns; no members are called. */
public interface bf1 {
}
