package interpolation;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InterpolatorFactory {
    private InterpolatorFactory() {}

    /** The cubic Bézier from (0, 0) to (1, 1) through the two control points. */
    public static Interpolator fromControlPoints(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }

    /** Follows the path from (0, 0) to (1, 1). */
    public static Interpolator fromPath(Path path) {
        return new PathInterpolator(path);
    }
}
