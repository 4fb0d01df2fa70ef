/*
 * Abstract base implementing UnitContract without adding members; subclasses supply the contract's
 * methods.
 */
package app.dropbox;

public abstract class BaseUnit implements UnitContract {

}
