package app.dropbox;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/** A menu provider's lifecycle and the observer added to it (androidx.core MenuHostHelper). */
public final class ListenerEntry {
    public Lifecycle lifecycle;
    public LifecycleEventObserver observer;
}
