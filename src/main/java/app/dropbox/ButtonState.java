package app.dropbox;

/** A size a floating action button can take (the collapsed one of SettingsHelper kind 21). */
public interface ButtonState {
    int getWidth();

    int getHeight();
}
