package app.dropbox;

import java.util.List;

/** A Compose locale list, in preference order. */
public final class LocaleSet {
    public final List<LocaleWrapper> locales;

    public LocaleSet(List<LocaleWrapper> locales) {
        this.locales = locales;
    }
}
