package app.dropbox;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The descriptor builder block given to kotlinx.serialization's buildSerialDescriptor by
 * {@link SealedRequestSerializer} (kind 13); it adds no element descriptors.
 */
public final class SerialLambda implements Function1 {
    public final int kind;

    public SerialLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object builder) {
        return Unit.INSTANCE;
    }
}
