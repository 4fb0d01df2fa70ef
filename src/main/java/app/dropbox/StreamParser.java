package app.dropbox;

import com.fasterxml.jackson.core.JsonParser;

/** Stand-in for the Jackson parser type that {@link JsonReadContext} names as an exception's source. */
public abstract class StreamParser extends JsonParser {
}
