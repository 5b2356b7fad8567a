package app.constraints;

import java.util.ArrayList;

/** The top widget of a constraint layout, with its children. */
public class LayoutContainer extends LayoutWidget {
    public final ArrayList<LayoutWidget> children = new ArrayList<>();
    public final DependencyGraph dependencyGraph = new DependencyGraph();
    public int minWidth;
    public int minHeight;
    public int pass;

    /** The container's layout step over its children. */
    public void layout() {
        throw new UnsupportedOperationException("TODO");
    }

    /** The dependencies between the children's constraints. */
    public static final class DependencyGraph {
        public boolean needBuildGraph;
    }
}
