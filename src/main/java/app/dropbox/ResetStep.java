package app.dropbox;

/**
 * Operation that moves the slot editor back to the start of its table.
 */
public final class ResetStep extends ChangeOperation {
    public static final ResetStep INSTANCE = new ResetStep(0, 0, 3);

    public ResetStep(int lambdaIndex, int inputCount, int flags) {
        super(lambdaIndex, inputCount, flags);
    }

    @Override
    public final void reset(OperationState state, OperationContext context,
            SlotEditor parent, ChildSlots child, NextOperation next) {
        // Resetting is only allowed while no insert is in progress.
        if (parent.insertCount != 0) Failures.illegalState("Cannot reset when inserting");

        // Move the gap to the end and rewind the write position
        parent.moveGapToEnd();
        parent.currentGroup = 0;
        // With the gap moved to the end, groups occupy 0 up to capacity minus groupGapLength, so
        // this range spans the whole table.
        parent.currentGroupEnd = parent.capacity() - parent.groupGapLength;
        parent.currentSlot = 0;
        parent.currentSlotEnd = 0;
        parent.nodeCount = 0;

    }
}
