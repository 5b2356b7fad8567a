/*
 * Robolectric tests, run against a test theme, for reading motion easings and plain values from
 * theme attributes, for turning SVG path data into Paths, and for resolving colors, drawables and
 * complex colors from an XML attribute set. Expected values come from test resources, so each
 * assertion pins how one kind of attribute is resolved.
 */
package app.compat;

import static android.R.attr.*;
import static app.compat.MotionTaskerHelper.*;
import static app.compat.PathDataUtils.*;
import static app.compat.ResourceContextUtils.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.animation.LinearInterpolator;

import app.attrs.TypedAttributes;
import com.quanenor.taskerhealthconnect.R;
import vector.PathSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MotionPathResourceTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.test_MotionTheme);

    /**
     * Passes only when the runnable throws IllegalArgumentException; fail() raises an
     * AssertionError that the catch doesn't take, and other exceptions propagate.
     */
    private static void fails(Runnable r) {
        try {
            r.run();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void themeEasingsGiveTheirInterpolators() {
        // Pairs of input and expected output: 0 to 0, 0.1 to 0.15625, 0.5 to 0.8778, 1 to 1.
        float[] curve = {0, 0, 0.1f, 0.15625f, 0.5f, 0.8778f, 1, 1};
        for (int attr : new int[]{R.attr.test_bezier, R.attr.test_path}) {
            for (int i = 0; i < curve.length; i += 2) {
                // Both the cubic Bézier easing and the path easing must hit each sample within
                // 0.005.
                assertEquals(curve[i + 1], resolveMotionEasing(context, attr, null).getInterpolation(curve[i]), 0.005);
            }
        }
        assertTrue(resolveMotionEasing(context, R.attr.test_linear, null) instanceof LinearInterpolator);
        LinearInterpolator fallback = new LinearInterpolator();
        // An unset attribute returns the given fallback instance itself.
        assertSame(fallback, resolveMotionEasing(context, R.attr.test_unset, fallback));
        // An integer attribute isn't an easing, and a control point list with a single number
        // can't be parsed.
        fails(() -> resolveMotionEasing(context, R.attr.test_int, null));
        fails(() -> parseControlPoint(new String[]{"1.5"}, 0));
        assertEquals(7, resolveIntAttr(context, R.attr.test_int, 0));
        // test_flag, which getThemeBoolean reads as true below, doesn't count as an int, so the
        // default -1 comes back.
        assertEquals(-1, resolveIntAttr(context, R.attr.test_flag, -1));
    }

    @Test
    public void eachPathCommandDrawsItsBounds() {
        // Pairs of path data and rounded bounds as left, top, right, bottom. The first arc case
        // draws two radius-10 half circles, one above and one below y=0, giving top -10 and bottom
        // 10; in the last case Z returns the point to (10,10), so l-10,-10 reaches (0,0).
        String[] cases = {"M10,20 L30,40 20,10 m0,10 l-10,0 0,10", "10 10 30 40", "M10,20 H30 v20 h-10 V10", "10 10 30 40",
                "M0,0 C5,0 10,5 10,10 s10,5 10,10", "0 0 20 20", "M10,10 c5,0 10,5 10,10 S25,25 25,25", "10 10 25 25",
                "M0,0 Q10,0 10,10 t10,10", "0 0 20 20", "M10,10 q10,0 10,10 T30,30", "10 10 30 30",
                "M0,0 A10,10 0 0 1 20,0 a10,10 0 0 0 20,0", "0 -10 40 10", "M10,0 A10,10 0 1 1 0,10", "0 0 20 20",
                "M10,10 L20,10 20,20 Z l-10,-10", "0 0 20 20"};
        for (int i = 0; i < cases.length; i += 2) {
            RectF r = new RectF();
            createPathFromData(cases[i]).computeBounds(r, true);
            assertEquals(cases[i], cases[i + 1], Math.round(r.left) + " " + Math.round(r.top) + " " + Math.round(r.right) + " " + Math.round(r.bottom));
        }
        // A minus sign and a second decimal point each start a new number, so L reads 1.5 and .5.
        PathSegment[] data = parsePathData("M10-5L1.5.5Z"), copy = deepCopyPathData(data);
        copy[1].params[0] = 9;
        // Changing the copy's numbers leaves the original's array untouched.
        assertArrayEquals(new float[]{1.5f, 0.5f}, data[1].params, 0);
        assertTrue(sameSegmentTypes(data, copy));
        // The letters match, but L has one number instead of two, so parameter counts are compared
        // too.
        assertFalse(sameSegmentTypes(data, parsePathData("M10-5L1Z")));
    }

    @Test
    public void resourcesAndThemeResolveAsWritten() throws Exception {
        XmlResourceParser xml = context.getResources().getXml(R.xml.test_colors);
        xml.next();
        xml.next();
        // The attribute set views the element where the parser stands after the two next() calls.
        AttributeSet set = Xml.asAttributeSet(xml);
        // Indices 0 to 3 are textColor, drawable, fillColor and strokeColor; pressed is the state
        // checked.
        int[] attrs = {textColor, drawable, fillColor, strokeColor}, pressed = {state_pressed};
        TypedArray a = obtainStyledAttributes(context.getResources(), context.getTheme(), set, attrs);
        assertEquals(0xFF00FF00, resolveColorStateList(context, a, 0).getColorForState(pressed, 0));
        // The TypedAttributes path must resolve the pressed color the same way as the TypedArray
        // path.
        assertEquals(0xFF00FF00, resolveColorStateListCompat(context, TypedAttributes.obtain(context, set, attrs, 0), 0).getColorForState(pressed, 0));
        assertEquals(0xFF0000FF, resolveColorStateList(context, a, 2).getDefaultColor());
        assertEquals(0xFF000000, ((ColorDrawable) resolveDrawable(context, a, 1)).getColor());
        // inflateComplexColor fills colorStateList, color or shader according to the value; the
        // absent tint attribute gives color 0.
        assertEquals(0xFF00FF00, inflateComplexColor(a, xml, null, "textColor", 0).colorStateList.getColorForState(pressed, 0));
        assertEquals(0xFF0000FF, inflateComplexColor(a, xml, null, "fillColor", 2).color);
        assertTrue(inflateComplexColor(a, xml, null, "strokeColor", 3).shader instanceof LinearGradient);
        assertEquals(0, inflateComplexColor(a, xml, null, "tint", 0).color);

        assertTrue(CommonUtils.getThemeBoolean(context, R.attr.test_flag, false));
        assertTrue(CommonUtils.getThemeBoolean(context, R.attr.test_int, true));
        // Requiring an unset theme attribute throws IllegalArgumentException.
        fails(() -> CommonUtils.requireThemeAttribute(R.attr.test_unset, context, "Test"));
        // A pressed state counts as active; enabled and selected alone don't.
        assertTrue(TaskerIntentUtils.isActiveState(new int[]{state_pressed, state_enabled}));
        assertFalse(TaskerIntentUtils.isActiveState(new int[]{state_enabled, state_selected}));
    }
}
