package app.dropbox;

/** The viewport hints of a pager, one holder per load direction (Paging's HintHandler state). */
public final class HintState {
    public final Object owner;
    /** HintHolder for prepend loads. */
    public Object prependHints;
    /** HintHolder for append loads. */
    public Object appendHints;

    public HintState(Object owner) {
        this.owner = owner;
    }
}
