/*
 * Empty marker interface; it declares no methods or constants.
 */
package app.dropbox;

public interface Marker3 {
}
