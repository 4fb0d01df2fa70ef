/*
 * Marker interface extending BasePolicy with no members of its own.
 */
package app.dropbox;

public interface ExtendedPolicy extends BasePolicy {
}
