package app.dropbox;

/** Compose's FocusInteraction: a component gains focus, then loses it. */
public interface FocusInteraction extends Interaction {
    /** Focus was gained. */
    class Focus implements FocusInteraction {
    }

    /** Focus was lost. */
    class Unfocus implements FocusInteraction {
    }
}
