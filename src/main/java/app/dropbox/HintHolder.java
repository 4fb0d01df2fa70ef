package app.dropbox;

/** Holds the flow of viewport hints of one load direction. */
public final class HintHolder {
    /** The kotlinx.coroutines.flow.Flow of hints. */
    public Object flow;
}
