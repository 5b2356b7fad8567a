package vector;

import android.graphics.Path;

/** One command of SVG path data: its letter and numbers. */
public final class PathSegment {
    public char type;
    public float[] params;

    /** Draws the segments onto the path. */
    public static void applyToPath(PathSegment[] segments, Path path) {
        throw new UnsupportedOperationException("TODO");
    }
}
