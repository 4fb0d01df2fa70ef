package app.dropbox;

/**
 * Marker interface with no methods.
 */
public interface Marker2 {
}
