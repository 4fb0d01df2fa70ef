package app.dropbox;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/** BasicMeasure.Measure: what a widget is measured with, and what the measurer answered. */
public final class MeasureState {
    public ConstraintWidget.DimensionBehaviour horizontalBehavior;
    public ConstraintWidget.DimensionBehaviour verticalBehavior;
    public int horizontalDimension;
    public int verticalDimension;
    public int measuredWidth;
    public int measuredHeight;
    public int measuredBaseline;
    public boolean measuredHasBaseline;
    public boolean needsSolverPass;
    public int measureStrategy;
}
