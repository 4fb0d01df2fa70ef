package app.dropbox;

/** Stand-in for a Compose runtime operation argument; no members are called. */
public interface NextOperation {
}
