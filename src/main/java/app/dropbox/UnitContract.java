package app.dropbox;

/** Stand-in for the library interface (unidentified) that {@link BaseUnit} implements; no members are called. */
public interface UnitContract {
}
