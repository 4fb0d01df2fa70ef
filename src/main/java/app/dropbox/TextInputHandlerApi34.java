package app.dropbox;

/** Compose text input handling from API 34. */
public class TextInputHandlerApi34 extends TextInputHandlerApi33 {
}
