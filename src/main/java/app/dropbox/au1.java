package app.dropbox;

/** Stand-in for a library interface (obfuscated name, unidentified) that {@link SharedBaseWidget} implements. */
public interface au1 {
}
