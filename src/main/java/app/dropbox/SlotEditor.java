package app.dropbox;

/** Stand-in for Compose runtime's slot writer, with the state {@link ResetStep} rewinds. */
public abstract class SlotEditor {
    public int insertCount;
    public int currentGroup;
    public int currentGroupEnd;
    public int currentSlot;
    public int currentSlotEnd;
    public int nodeCount;
    public int groupGapLength;

    /** Moves the group gap to the end of the table. */
    public abstract void moveGapToEnd();

    /** Number of group slots the table holds, gap included. */
    public abstract int capacity();
}
