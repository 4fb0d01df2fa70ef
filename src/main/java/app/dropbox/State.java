package app.dropbox;

/** Compose's State: a value holder whose reads are observed. */
public interface State {
    Object getValue();
}
