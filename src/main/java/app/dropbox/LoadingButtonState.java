package app.dropbox;

import android.content.res.ColorStateList;

/**
 * The text and colours a connect button had before SettingsHelper.setupLoadingButton showed
 * "Connecting…", so that SettingsHelper.bindButton can put them back.
 */
public class LoadingButtonState {
    /** The button's text. */
    public CharSequence text;
    /** The button's text colours. */
    public ColorStateList textColors;
}
