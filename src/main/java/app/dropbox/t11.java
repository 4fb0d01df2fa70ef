package app.dropbox;

/** Stand-in for kotlinx's FlowCollector under its obfuscated name: takes each value of a flow. */
public interface t11 {
    /** Takes one value; may return the suspension marker. */
    Object emit(Object value, jb0 continuation);
}
