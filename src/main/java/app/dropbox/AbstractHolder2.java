/*
 * Abstract class that adds nothing to AbstractHolder2Base; it only extends it.
 */
package app.dropbox;

public abstract class AbstractHolder2 extends AbstractHolder2Base {
}
