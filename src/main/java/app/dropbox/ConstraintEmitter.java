package app.dropbox;

/** Forwards the constraint state for each reported value to a subscriber. */
public final class ConstraintEmitter {
    public final androidx.work.impl.constraints.controllers.ConstraintController controller;
    public final StateSubscriber subscriber;

    public ConstraintEmitter(androidx.work.impl.constraints.controllers.ConstraintController controller, StateSubscriber downstream) {
        this.controller = controller;
        this.subscriber = downstream;
    }

    /**
     * When controller.isConstrained(status) is true the subscriber gets a ConstraintsNotMet holding
     * controller.getReason(); otherwise it gets the shared ConstraintsMet instance. The subscriber must be
     * a StateSubscriberImpl or the cast throws.
     */
    public final void emitState(Object status) {
        androidx.work.impl.constraints.controllers.ConstraintController controller = this.controller;
        ConstraintsState value;
        if (controller.isConstrained(status)) {
            value = new ConstraintsNotMet(controller.getReason());
        } else {
            value = ConstraintsMet.INSTANCE;
        }
        ((StateSubscriberImpl) subscriber).onChanged(value);
    }
}
