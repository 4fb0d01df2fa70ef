package app.dropbox;

/** Compose's TextStyle that {@link ParamsInvoker} passes on to Text; no members are called. */
public interface TextStyle {
}
