package app.dropbox;

/** Compose's Modifier that {@link ParamsInvoker} passes on to Text; no members are called. */
public interface Modifier {
}
