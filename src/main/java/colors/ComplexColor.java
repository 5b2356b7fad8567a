/*
 * Holds a colour in one of three forms and inflates XML colour resources. A selector becomes a
 * ColorStateList, with its default colour copied into color. A gradient becomes a Shader, with
 * color set to 0. Any other root tag throws XmlPullParserException.
 */
package colors;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.Xml;

import app.compat.ResourceContextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A colour that is a gradient shader, a colour state list or a plain colour. */
public final class ComplexColor {
    public final Shader shader;
    public final ColorStateList colorStateList;
    public final int color;

    /** A gradient's attributes, in ascending id order as obtainAttributes needs. */
    private static final int[] GRADIENT = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.startX,
            android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};

    public ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /**
     * Inflates a colour-state-list (selector) or gradient resource. A gradient is linear (type 0),
     * radial (1) or sweep (2) from its start to its end colour.
     */
    public static ComplexColor inflate(Resources resources, int id, Resources.Theme theme) throws Exception {
        XmlResourceParser parser = resources.getXml(id);
        // The loop body is empty because next() does the advancing. A document with no start tag
        // stops at END_DOCUMENT, whose null name then falls through to the unsupported-tag
        // exception.
        while (parser.next() != XmlPullParser.START_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
        }
        if ("selector".equals(parser.getName())) {
            // The list is read from a fresh parser of the same resource, starting at the
            // document's beginning, not from the parser already moved onto the selector tag.
            ColorStateList list = ColorStateList.createFromXml(resources, resources.getXml(id), theme);
            return new ComplexColor(null, list, list.getDefaultColor());
        }
        if (!"gradient".equals(parser.getName())) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag");
        }
        TypedArray a = ResourceContextUtils.obtainStyledAttributes(resources, theme, Xml.asAttributeSet(parser), GRADIENT);
        // A missing colour reads as 0, which is transparent black.
        int[] colors = {a.getColor(0, 0), a.getColor(1, 0)};
        // Any type other than 1 or 2, including a missing one read as 0, yields a linear gradient.
        int type = a.getInt(2, 0);
        // Radial uses indices 3 to 5, sweep only the centre at 3 and 4, and linear 6 to 9, with
        // missing floats read as 0. For example, a linear gradient with only endX of 100 runs from
        // (0, 0) to (100, 0). The null positions spread the two colours evenly.
        Shader shader = type == 1 ? new RadialGradient(a.getFloat(3, 0), a.getFloat(4, 0), a.getFloat(5, 0), colors, null, Shader.TileMode.CLAMP)
                : type == 2 ? new SweepGradient(a.getFloat(3, 0), a.getFloat(4, 0), colors, null)
                : new LinearGradient(a.getFloat(6, 0), a.getFloat(7, 0), a.getFloat(8, 0), a.getFloat(9, 0), colors, null, Shader.TileMode.CLAMP);
        // The TypedArray is recycled only after every value has been read, since it must not be
        // touched afterwards.
        a.recycle();
        return new ComplexColor(shader, null, 0);
    }
}
