package app.dropbox;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/** A constraint-layout widget as BasicMeasure (SettingsHelper kind 7) measures it. */
public abstract class Widget {
    /** Horizontal and vertical dimension behaviour. */
    public ConstraintWidget.DimensionBehaviour[] dimensionBehaviors = new ConstraintWidget.DimensionBehaviour[2];
    /** Horizontal and vertical resolved MATCH_CONSTRAINT default (4 = MATCH_CONSTRAINT_RATIO_RESOLVED). */
    public int[] matchConstraintDefaults = new int[2];
    public float dimensionRatio;
    public boolean hasBaseline;
    public int baselineDistance;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setWidth(int width);

    public abstract void setHeight(int height);
}
