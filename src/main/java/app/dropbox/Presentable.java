/*
 * Joins Identifiable and Described and exposes DefaultValues.INSTANCE as a constant shared through
 * the interface.
 */
package app.dropbox;

public interface Presentable extends Identifiable, Described {
    DefaultValues DEFAULT = DefaultValues.INSTANCE;
}
