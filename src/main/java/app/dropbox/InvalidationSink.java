package app.dropbox;

/** Marks Compose's depth-sorted sets of nodes waiting for measure or placement. */
public interface InvalidationSink {
}
