package app.dropbox;

/** Compose's Interaction: one event from an interaction source, such as a press or a focus change. */
public interface Interaction {
}
