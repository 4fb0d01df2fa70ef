package app.dropbox;

/** The Compose text-input handler that {@link SwitchingCollector} kind 1 takes each CursorAnchorInfo for; no members are called. */
public class CursorAnchorInfoHandler {
}
