package app.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class Drawables {
    private Drawables() {}

    /** The drawable resource, themed by the context. */
    public static Drawable load(Context context, int id) {
        return context.getDrawable(id);
    }
}
