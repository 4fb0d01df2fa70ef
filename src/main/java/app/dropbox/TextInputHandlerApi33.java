package app.dropbox;

/** Compose text input handling from API 33. */
public class TextInputHandlerApi33 {
}
