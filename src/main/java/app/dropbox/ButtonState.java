package app.dropbox;

import com.dropbox.core.DbxRequestConfig;

/**
 * A merged state holder of SettingsHelper: the request config of a sign-in (built from the SDK's
 * HTTP requestor), a connect button's saved text and colours (the fields it inherits), and a size
 * a floating action button can take (kind 21).
 */
public class ButtonState extends LoadingButtonState {
    public final int kind;
    /** The sign-in's request config, null for the other kinds. */
    public DbxRequestConfig config;
    public int width;
    public int height;

    public ButtonState(int kind, boolean flag) {
        this.kind = kind;
    }

    /** The request config of a sign-in: the app's package as client id, the SDK's HTTP requestor. */
    public ButtonState(DropboxSdk sdk) {
        this.kind = 0;
        this.config = DbxRequestConfig.newBuilder(sdk.clientId).withHttpRequestor(sdk.requestor).build();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
