/*
 * Declares an empty abstract base class with no members.
 */
package app.dropbox;

public abstract class AbstractPlaceholder {
}
