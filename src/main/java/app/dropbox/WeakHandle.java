package app.dropbox;

import java.lang.ref.WeakReference;

/** Holds a weak reference to a target together with an int value and a flag. */
public final class WeakHandle {
    public final WeakReference target;
    public int priority;
    public boolean cancelled;

    /**
     * Only a weak reference to target is kept, so this handle does not keep it reachable.
     * cancelled starts false.
     */
    public WeakHandle(int priority, WeakTarget target) {
        this.target = new WeakReference<>(target);
        this.priority = priority;
    }
}
