package app.dropbox;

import com.dropbox.core.stone.StoneSerializer;

/**
 * The download route's serializers. The SDK generates them as package-private Serializer classes
 * with a public INSTANCE, so they are looked up once by name.
 */
final class SdkSerializers {
    private SdkSerializers() {
    }

    /** The INSTANCE of the SDK's serializer class of that name. */
    @SuppressWarnings("unchecked")
    static <T> StoneSerializer<T> of(String className) {
        try {
            java.lang.reflect.Field field = Class.forName(className).getField("INSTANCE");
            field.setAccessible(true);
            return (StoneSerializer<T>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }
}
