package app.dropbox;

/** Stand-in for kotlinx.serialization's polymorphic kinds. */
public enum PolymorphicKinds {
    SEALED
}
