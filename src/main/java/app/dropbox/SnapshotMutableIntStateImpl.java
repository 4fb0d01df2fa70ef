/*
 * Declares the int getter and setter of a snapshot-backed MutableIntState.
 */
package app.dropbox;

/** Compose's snapshot-backed MutableIntState. */
public abstract class SnapshotMutableIntStateImpl implements MutableIntState {
    public abstract int getIntValue();

    public abstract void setIntValue(int value);
}
