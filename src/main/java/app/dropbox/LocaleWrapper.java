package app.dropbox;

import java.util.Locale;

/** A Compose locale around a platform Locale. */
public final class LocaleWrapper {
    public final Locale locale;

    public LocaleWrapper(Locale locale) {
        this.locale = locale;
    }
}
