package app.dropbox;

/** Stand-in for the library sink interface (unidentified) that {@link AbstractSink} implements; no members are called. */
public interface Sink {
}
