package app.constraints;

import app.measure.Measurement;
import app.measure.WidgetMeasurer;

import java.util.ArrayList;

/** The top widget of a constraint layout, with its children. */
public class LayoutContainer extends LayoutWidget {
    public final ArrayList<LayoutWidget> children = new ArrayList<>();
    public final DependencyGraph dependencyGraph = new DependencyGraph();
    public int minWidth;
    public int minHeight;
    public int pass;
    /** Measures the children; handed in by the caller. */
    public WidgetMeasurer measurer;

    /**
     * The container's layout step over its children: the measurer measures each child, an axis
     * that matches constraints or the parent (behaviour 3 or 4) as fixed (1) at the container's size.
     */
    public void layout() {
        Measurement measurement = new Measurement();
        for (LayoutWidget child : children) {
            boolean matchWidth = child.dimensionBehaviors[0] >= 3;
            boolean matchHeight = child.dimensionBehaviors[1] >= 3;
            measurement.horizontalBehavior = matchWidth ? 1 : child.dimensionBehaviors[0];
            measurement.verticalBehavior = matchHeight ? 1 : child.dimensionBehaviors[1];
            measurement.horizontalDimension = matchWidth ? getWidth() : child.getWidth();
            measurement.verticalDimension = matchHeight ? getHeight() : child.getHeight();
            measurer.measure(child, measurement);
            child.setWidth(measurement.measuredWidth);
            child.setHeight(measurement.measuredHeight);
            child.hasBaseline = measurement.measuredHasBaseline;
            child.setBaselineDistance(measurement.measuredBaseline);
        }
    }

    /** The dependencies between the children's constraints. */
    public static final class DependencyGraph {
        public boolean needBuildGraph;
    }
}
