package app.dropbox;

import java.util.HashSet;

/** Stand-in for Jackson's duplicate field detector ({@code DupDetector}) as {@link JsonReadContext} calls it. */
public class DuplicateDetector {
    /** The parser or generator the detector reports for. */
    public final Object source;
    private final HashSet<String> seen = new HashSet<>();

    public DuplicateDetector(Object source) {
        this.source = source;
    }

    /** True when this name was already seen in the same object. */
    public boolean isDuplicate(String name) {
        return !seen.add(name);
    }
}
