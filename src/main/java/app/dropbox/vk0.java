package app.dropbox;

/** Stand-in for the library base class (obfuscated name, unidentified) that {@link SharedBaseWidget} extends. */
public abstract class vk0 {
}
