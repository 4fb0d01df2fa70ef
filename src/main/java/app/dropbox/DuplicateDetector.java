package app.dropbox;

import java.util.HashSet;

/** Detects a field name seen twice in one JSON object, for {@link JsonReadContext}. */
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
