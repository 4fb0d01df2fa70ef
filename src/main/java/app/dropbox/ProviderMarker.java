/*
 * Empty marker interface with no methods or constants.
 */
package app.dropbox;

public interface ProviderMarker {
}
