package vector;

import android.graphics.Path;

/** One command of SVG path data: its letter and numbers. */
public final class PathSegment {
    public char type;
    public float[] params;

    /**
     * Draws the segments onto the path: M L H V C S Q T A Z, upper case absolute, lower case
     * relative; extra numbers repeat the command (after M as L). Arcs become cubic Béziers.
     */
    public static void applyToPath(PathSegment[] segments, Path path) {
        // Current point, last control point, subpath start.
        float x = 0, y = 0, cx = 0, cy = 0, sx = 0, sy = 0;
        char prev = 'M';
        for (PathSegment segment : segments) {
            char c = Character.toUpperCase(segment.type);
            float[] p = segment.params;
            boolean rel = c != segment.type;
            int n = c == 'Z' ? 0 : "HV".indexOf(c) >= 0 ? 1 : "MLT".indexOf(c) >= 0 ? 2 : c == 'C' ? 6 : c == 'A' ? 7 : 4;
            if (n == 0) {
                path.close();
                x = sx;
                y = sy;
            }
            for (int k = 0; n > 0 && k + n <= p.length; k += n) {
                float ox = rel ? x : 0, oy = rel ? y : 0, a = p[k] + ox, b = n > 1 ? p[k + 1] + oy : 0;
                boolean smooth = c == 'S' ? prev == 'C' || prev == 'S' : prev == 'Q' || prev == 'T';
                if (c == 'M' && k == 0) {
                    path.moveTo(sx = x = a, sy = y = b);
                } else if (c == 'M' || c == 'L') {
                    path.lineTo(x = a, y = b);
                } else if (c == 'H') {
                    path.lineTo(x = a, y);
                } else if (c == 'V') {
                    path.lineTo(x, y = p[k] + oy);
                } else if (c == 'C') {
                    path.cubicTo(a, b, cx = ox + p[k + 2], cy = oy + p[k + 3], x = ox + p[k + 4], y = oy + p[k + 5]);
                } else if (c == 'S') {
                    path.cubicTo(smooth ? 2 * x - cx : x, smooth ? 2 * y - cy : y, cx = a, cy = b, x = ox + p[k + 2], y = oy + p[k + 3]);
                } else if (c == 'Q') {
                    path.quadTo(cx = a, cy = b, x = ox + p[k + 2], y = oy + p[k + 3]);
                } else if (c == 'T') {
                    path.quadTo(cx = smooth ? 2 * x - cx : x, cy = smooth ? 2 * y - cy : y, x = a, y = b);
                } else {
                    arcTo(path, x, y, x = ox + p[k + 5], y = oy + p[k + 6], p[k], p[k + 1], p[k + 2], p[k + 3] != 0, p[k + 4] != 0);
                }
                prev = c;
            }
            prev = c;
        }
    }

    /** An SVG arc from (x1, y1) to (x2, y2) as cubic Béziers of at most 90° each (SVG 1.1, F.6.5). */
    private static void arcTo(Path path, float x1, float y1, float x2, float y2, float rx, float ry, float degrees, boolean large, boolean sweep) {
        if (rx == 0 || ry == 0) {
            path.lineTo(x2, y2);
            return;
        }
        double phi = Math.toRadians(degrees), cos = Math.cos(phi), sin = Math.sin(phi);
        double dx = (x1 - x2) / 2.0, dy = (y1 - y2) / 2.0, px = cos * dx + sin * dy, py = cos * dy - sin * dx;
        // Radii too small to reach are scaled up.
        double scale = Math.max(1, Math.sqrt(px * px / (rx * rx) + py * py / (ry * ry)));
        double a = Math.abs(rx) * scale, b = Math.abs(ry) * scale, q = a * a * py * py + b * b * px * px;
        double f = q == 0 ? 0 : Math.sqrt(Math.max(0, a * a * b * b / q - 1)) * (large == sweep ? -1 : 1);
        double qx = f * a * py / b, qy = -f * b * px / a;
        double mx = cos * qx - sin * qy + (x1 + x2) / 2.0, my = sin * qx + cos * qy + (y1 + y2) / 2.0;
        double start = Math.atan2((py - qy) / b, (px - qx) / a);
        double angle = Math.atan2((-py - qy) / b, (-px - qx) / a) - start;
        angle += sweep && angle < 0 ? 2 * Math.PI : !sweep && angle > 0 ? -2 * Math.PI : 0;
        int count = (int) Math.ceil(Math.abs(angle) / (Math.PI / 2) - 1e-6);
        double step = angle / count, t = 4 / 3.0 * Math.tan(step / 4);
        float[] xy = new float[6];
        for (int i = 0; i < count; i++) {
            double c1 = Math.cos(start + i * step), s1 = Math.sin(start + i * step);
            double c2 = Math.cos(start + i * step + step), s2 = Math.sin(start + i * step + step);
            // Controls and end on the unit circle, mapped onto the ellipse.
            double[] u = {c1 - t * s1, s1 + t * c1, c2 + t * s2, s2 - t * c2, c2, s2};
            for (int j = 0; j < 6; j += 2) {
                xy[j] = (float) (mx + a * u[j] * cos - b * u[j + 1] * sin);
                xy[j + 1] = (float) (my + a * u[j] * sin + b * u[j + 1] * cos);
            }
            path.cubicTo(xy[0], xy[1], xy[2], xy[3], xy[4], xy[5]);
        }
    }
}
