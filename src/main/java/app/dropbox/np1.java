package app.dropbox;

/** Stand-in for kotlinx's Job under its obfuscated name; {@code kotlinx.coroutines.c} is the job that is cancelled. */
public interface np1 {
}
