/*
 * Interface whose DEFAULT constant is the shared DefaultsImpl.INSTANCE.
 */
package app.dropbox;

public interface Defaults {
    DefaultsImpl DEFAULT = DefaultsImpl.INSTANCE;
}
