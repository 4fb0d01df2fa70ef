package app.dropbox;

/** Stand-in for the flow producer scope (WorkManager constraint tracking) that {@link ConstraintEmitter} sends to. */
public interface StateSubscriber {
}
