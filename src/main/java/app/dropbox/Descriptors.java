package app.dropbox;

/** Stand-in for kotlinx.serialization's descriptor builder. */
public final class Descriptors {
    private Descriptors() {
    }

    /** Builds a descriptor of the name, kind and elements; the builder block gets the result. */
    public static DescriptorImpl build(String serialName, PolymorphicKinds kind, Descriptor[] elements, SerialLambda builder) {
        DescriptorImpl descriptor = new DescriptorImpl(serialName, kind, elements);
        builder.invoke(descriptor);
        return descriptor;
    }
}
