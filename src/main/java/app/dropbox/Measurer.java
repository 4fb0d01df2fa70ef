package app.dropbox;

/** Measures a widget (BasicMeasure.Measurer), writing the result into the MeasureState. */
public interface Measurer {
    void measure(Widget widget, MeasureState state);
}
