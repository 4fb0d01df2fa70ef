/*
 * Builds a switch lookup table for LifecycleImpact that is indexed by ordinal, with NONE mapped to
 * 1 and every other constant left at 0.
 */
package app.dropbox;

import androidx.fragment.app.SpecialEffectsController.Operation.LifecycleImpact;

public abstract class LifecycleImpactMapping {
    public static final int[] $SwitchMap$androidx$fragment$app$SpecialEffectsController$Operation$LifecycleImpact;

    static {
        int[] is = new int[LifecycleImpact.values().length];
        // If the runtime library lacks NONE, the error is swallowed and the table stays all zeros,
        // so class initialization still succeeds.
        try {
            is[LifecycleImpact.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime
        }
        $SwitchMap$androidx$fragment$app$SpecialEffectsController$Operation$LifecycleImpact = is;
    }
}
