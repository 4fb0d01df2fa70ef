/*
 * Exposes the SDK's download-error serializer through a public instance. Both directions are
 * forwarded to the SDK's own serializer.
 */
package app.dropbox;

import com.dropbox.core.stone.StoneSerializer;
import com.dropbox.core.v2.files.DownloadError;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/** The download route's error serializer (DownloadError), which the SDK keeps package-private. */
public final class ErrorSerializers extends StoneSerializer<DownloadError> {
    public static final ErrorSerializers downloadError = new ErrorSerializers();

    /**
     * Obtained by class name because the SDK does not expose this serializer directly.
     */
    private final StoneSerializer<DownloadError> sdk = SdkSerializers.of("com.dropbox.core.v2.files.DownloadError$Serializer");

    @Override
    public void serialize(DownloadError value, JsonGenerator g) throws IOException {
        sdk.serialize(value, g);
    }

    @Override
    public DownloadError deserialize(JsonParser p) throws IOException {
        return sdk.deserialize(p);
    }
}
