package app.dropbox;

/** Stand-in for Compose's composer (obfuscated name) that {@link ParamsInvoker} passes on; no members are called. */
public interface h60 {
}
