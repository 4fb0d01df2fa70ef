package app.dropbox;

/** Stand-in for Compose runtime's change-list operation that {@link ResetStep} extends. */
public abstract class ChangeOperation {
    public final int ints;
    public final int objects;
    public final int flags;

    public ChangeOperation(int ints, int objects, int flags) {
        this.ints = ints;
        this.objects = objects;
        this.flags = flags;
    }

    /** Applies the operation to the slot table. */
    public abstract void reset(OperationState state, OperationContext context, SlotEditor parent, ChildSlots child, NextOperation next);
}
