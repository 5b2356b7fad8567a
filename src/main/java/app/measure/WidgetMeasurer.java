package app.measure;

import app.constraints.LayoutWidget;

/** Measures a widget, filling the measurement's measured fields. */
public interface WidgetMeasurer {
    void measure(LayoutWidget widget, Measurement measurement);
}
