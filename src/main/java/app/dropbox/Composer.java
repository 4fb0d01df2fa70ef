package app.dropbox;

/** Compose's Composer that {@link ParamsInvoker} passes on to Text; no members are called. */
public interface Composer {
}
