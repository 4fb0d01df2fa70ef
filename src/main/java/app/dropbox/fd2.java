package app.dropbox;

/** Stand-in for Compose's text style (obfuscated name) that {@link ParamsInvoker} passes on; no members are called. */
public interface fd2 {
}
