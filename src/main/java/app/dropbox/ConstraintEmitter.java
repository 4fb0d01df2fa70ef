package app.dropbox;

/** Forwards the constraint state for each reported value to a subscriber. */
public final class ConstraintEmitter {
    public final androidx.work.impl.constraints.controllers.b controller;
    public final StateSubscriber subscriber;

    public ConstraintEmitter(androidx.work.impl.constraints.controllers.b controller, StateSubscriber downstream) {
        this.controller = controller;
        this.subscriber = downstream;
    }

    /**
     * When controller.e(status) is true the subscriber gets a ConstraintsNotMet holding
     * controller.d(); otherwise it gets the shared ConstraintsMet instance. The subscriber must be
     * a StateSubscriberImpl or the cast throws.
     */
    public final void emitState(Object status) {
        androidx.work.impl.constraints.controllers.b controller = this.controller;
        ConstraintsState value;
        if (controller.e(status)) {
            value = new ConstraintsNotMet(controller.d());
        } else {
            value = ConstraintsMet.INSTANCE;
        }
        ((StateSubscriberImpl) subscriber).onChanged(value);
    }
}
