package app.dropbox;

/** Stand-in for kotlinx.serialization's SerialDescriptor; no members are called. */
public interface Descriptor {
}
