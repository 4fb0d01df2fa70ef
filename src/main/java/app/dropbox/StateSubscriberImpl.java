package app.dropbox;

/** Stand-in for the producer scope implementation that receives each constraint state from {@link ConstraintEmitter}. */
public abstract class StateSubscriberImpl implements StateSubscriber {
    /** Takes the new constraint state. */
    public abstract void onChanged(ConstraintsState state);
}
