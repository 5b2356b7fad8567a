package colors;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;

/** A colour that is a gradient shader, a colour state list or a plain colour. */
public final class ComplexColor {
    public final Shader shader;
    public final ColorStateList colorStateList;
    public final int color;

    public ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /** Inflates a colour-state-list (selector) or gradient resource. */
    public static ComplexColor inflate(Resources resources, int id, Resources.Theme theme) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }
}
