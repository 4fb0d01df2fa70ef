package app.dropbox;

import kotlin.Unit;

/** Stand-in for the receiver (obfuscated name) that {@link SwitchingCollector} kind 4 notifies. */
public abstract class ez {
    public abstract void o(Unit unit);
}
