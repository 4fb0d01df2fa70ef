/*
 * Function2 that takes a Composer and a boxed Integer and calls TextKt.Text with the values
 * captured at construction, the given composer and recomputed change flags, then returns Unit.
 */
package app.dropbox;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument so the TextKt.Text call can be repeated with the same values.
 */
public final class ParamsInvoker implements Function2 {
    public final String title;
    public final Modifier modifier;
    public final long color;
    public final long fontSize;
    public final long letterSpacing;
    public final long lineHeight;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    public final TextStyle style;
    /**
     * changed and changed1 pass through RecomposeScopeImplKt.updateChangedFlags before each call;
     * defaults is handed to Text unchanged.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public ParamsInvoker(String title, Modifier modifier, long color, long fontSize, long letterSpacing, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, int changed, int changed1, int defaults) {
        this.title = title;
        this.modifier = modifier;
        this.color = color;
        this.fontSize = fontSize;
        this.letterSpacing = letterSpacing;
        this.lineHeight = lineHeight;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.style = style;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; any other type fails here with
        // ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit of changed is forced on before RecomposeScopeImplKt.updateChangedFlags, so 4
        // becomes 5 and 5 stays 5. changed1 is passed unchanged.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // Arguments follow constructor order, with the composer inserted after style and the two
        // updated flag values in place of the stored ones.
        TextKt.Text(this.title, this.modifier, this.color, this.fontSize, this.letterSpacing, this.lineHeight, this.overflow, this.softWrap, this.maxLines, this.minLines, this.style, composer, updatedChanged, updatedChanged1, this.defaults);
        return Unit.INSTANCE;
    }
}
