package app.dropbox;

/** Stand-in for kotlinx's thread-context element, the elements {@link MultiFunction} counts and collects. */
public interface ChainNode extends ContextElement {
}
