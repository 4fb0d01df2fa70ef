package app.dropbox;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementSerializersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

public final class SealedRequestSerializer implements KSerializer {
    public static final SealedRequestSerializer INSTANCE = new SealedRequestSerializer();
    /**
     * Sealed descriptor named "tt.rq1" with no element descriptors.
     */
    public static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.buildSerialDescriptor(
        "tt.rq1", PolymorphicKind.SEALED.INSTANCE, new SerialDescriptor[0], new SerialLambda(13)
    );

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        JsonElement rq = (JsonElement) value;
        JsonElementSerializersKt.asJsonEncoder(encoder);
        // Delegate to the serializer of the concrete subtype
        if (rq instanceof JsonPrimitive) {
            // Each concrete JsonElement subtype is written by its own serializer. Any other subtype
            // goes to the unreachable branch.
            encoder.encodeSerializableValue(JsonPrimitiveSerializer.INSTANCE, (JsonPrimitive) rq);
        } else if (rq instanceof JsonObject) {
            encoder.encodeSerializableValue(JsonObjectSerializer.INSTANCE, (JsonObject) rq);
        } else if (rq instanceof JsonArray) {
            encoder.encodeSerializableValue(JsonArraySerializer.INSTANCE, (JsonArray) rq);
        } else {
            InsetsListener.unreachable();
        }
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // Decoding needs no subtype dispatch: the JSON decoder reads whatever value comes next.
        return JsonElementSerializersKt.asJsonDecoder(decoder).decodeJsonElement();
    }
}
