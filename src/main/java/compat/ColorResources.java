package compat;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ColorResources {
    private ColorResources() {}

    /** The colour state list of a colour or colour-state-list resource, themed by the context. */
    public static ColorStateList load(Context context, int id) {
        return context.getColorStateList(id);
    }
}
