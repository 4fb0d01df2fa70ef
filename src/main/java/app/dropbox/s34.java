package app.dropbox;

/** Stand-in for a Compose text parameter (obfuscated name) that {@link ParamsInvoker} passes on; no members are called. */
public interface s34 {
}
