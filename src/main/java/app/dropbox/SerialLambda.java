package app.dropbox;

/** The descriptor builder block of {@link SealedRequestSerializer} (kind 13); it adds no element descriptors. */
public final class SerialLambda {
    public final int kind;

    public SerialLambda(int kind) {
        this.kind = kind;
    }

    public void invoke(Object descriptor) {
    }
}
