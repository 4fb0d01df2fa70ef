package app.dropbox;

/** DataStore's final state, set once a store is closed or has failed for good; {@link SwitchingCollector} kind 2 checks for it. */
public class DataStoreFinalState {
}
