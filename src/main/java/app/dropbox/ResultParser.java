package app.dropbox;

import com.dropbox.core.v2.files.FileMetadata;

import java.io.IOException;

/** Reads the download route's result, the FileMetadata JSON of the Dropbox-API-Result header. */
public final class ResultParser {
    public static final ResultParser mapper = new ResultParser();

    /** Parses the header's JSON into a FileMetadata. */
    public Object readValue(String json) throws IOException {
        return SdkSerializers.<FileMetadata>of("com.dropbox.core.v2.files.FileMetadata$Serializer").deserialize(json);
    }
}
