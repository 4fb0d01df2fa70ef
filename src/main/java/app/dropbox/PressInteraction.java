package app.dropbox;

/** Compose's PressInteraction: a press starts, then is released or cancelled. */
public interface PressInteraction extends Interaction {
    /** The press has started. */
    class Press implements PressInteraction {
    }

    /** The press has ended with a release. */
    class Release implements PressInteraction {
    }

    /** The press has ended without a release. */
    class Cancel implements PressInteraction {
    }
}
