/*
 * Holds a constraint-layout widget's size, baseline distance and per-axis dimension behaviours.
 * LayoutContainer.layout reads these and overwrites them after measuring each child.
 */
package app.constraints;

/** A widget of a constraint layout: its size, dimension behaviours and baseline. */
public class LayoutWidget {
    /**
     * Index 0 is horizontal and 1 vertical; LayoutContainer measures values of 3 and up as fixed
     * at its own size.
     */
    public final int[] dimensionBehaviors = new int[2];
    public final int[] resolvedMatchConstraintDefault = new int[2];
    public float dimensionRatio;
    public boolean hasBaseline;
    private int width;
    private int height;
    private int baselineDistance;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBaselineDistance(int baselineDistance) {
        this.baselineDistance = baselineDistance;
    }
}
