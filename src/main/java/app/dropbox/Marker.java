/*
 * An interface with no members, usable only as a type on classes that implement it.
 */
package app.dropbox;

public interface Marker {
}
