/*
 * Serializer for the sealed JsonValue hierarchy. serialize dispatches on the runtime subtype to
 * the primitive, object or array serializer, while deserialize lets the JSON decoder build the
 * value with decodeJsonValue, bypassing those subtype serializers. The descriptor lists no element
 * descriptors.
 */
package app.dropbox;

public final class SealedRequestSerializer implements Serializer {
    public static final SealedRequestSerializer INSTANCE = new SealedRequestSerializer();
    /**
     * Sealed descriptor for JsonValue, with no element descriptors.
     */
    public static final DescriptorImpl DESCRIPTOR = Descriptors.build(
        "tt.rq1", PolymorphicKinds.SEALED, new Descriptor[0], new SerialLambda(13)
    );

    @Override
    public Descriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        JsonValue jsonValue = (JsonValue) value;
        JsonSupport.asJsonEncoder(encoder);
        // Delegate to the serializer of the concrete subtype
        if (jsonValue instanceof JsonPrimitiveValue) {
            encoder.encodeValue(JsonPrimitiveValueSerializer.INSTANCE, jsonValue);
        } else if (jsonValue instanceof JsonObjectValue) {
            encoder.encodeValue(JsonObjectValueSerializer.INSTANCE, jsonValue);
        } else if (jsonValue instanceof JsonArrayValue) {
            encoder.encodeValue(JsonArrayValueSerializer.INSTANCE, jsonValue);
        } else {
            // A JsonValue of any other subtype reaches Failures.noWhenBranchMatched instead of
            // being encoded.
            Failures.noWhenBranchMatched();
        }
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return JsonSupport.asJsonDecoder(decoder).decodeJsonValue();
    }
}
