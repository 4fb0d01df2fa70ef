/*
 * Lookup from TemplateFilterBase.Tag ordinal to switch case numbers: FILTER_SOME maps to 1 and
 * OTHER to 2. Any other ordinal stays 0, and a tag absent at runtime is skipped through the
 * swallowed NoSuchFieldError.
 */
package app.dropbox;

import com.dropbox.core.v2.fileproperties.TemplateFilterBase;

public abstract class TemplateTagSwitchMap {
    public static final int[] $SwitchMap$com$dropbox$core$v2$fileproperties$TemplateFilterBase$Tag = new int[TemplateFilterBase.Tag.values().length];

    static {
        try {
            $SwitchMap$com$dropbox$core$v2$fileproperties$TemplateFilterBase$Tag[TemplateFilterBase.Tag.FILTER_SOME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dropbox$core$v2$fileproperties$TemplateFilterBase$Tag[TemplateFilterBase.Tag.OTHER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
