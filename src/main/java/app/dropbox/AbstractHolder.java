/*
 * Declares an abstract holder that adds nothing to HolderBase.
 */
package app.dropbox;

public abstract class AbstractHolder extends HolderBase {
}
