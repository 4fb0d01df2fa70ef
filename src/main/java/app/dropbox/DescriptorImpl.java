package app.dropbox;

/** Stand-in for a built kotlinx.serialization descriptor: its name, kind and elements. */
public final class DescriptorImpl implements Descriptor {
    public final String serialName;
    public final PolymorphicKinds kind;
    public final Descriptor[] elements;

    public DescriptorImpl(String serialName, PolymorphicKinds kind, Descriptor[] elements) {
        this.serialName = serialName;
        this.kind = kind;
        this.elements = elements;
    }
}
