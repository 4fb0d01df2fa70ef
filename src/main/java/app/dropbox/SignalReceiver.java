package app.dropbox;

import kotlin.Unit;

/** Receives each Unit signal that {@link SwitchingCollector} kind 4 collects. */
public abstract class SignalReceiver {
    public abstract void onSignal(Unit unit);
}
