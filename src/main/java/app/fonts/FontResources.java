package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.widget.FontLoadCallback;

public final class FontResources {
    private FontResources() {}

    /** Loads a font resource and tells the callback; null when it can't be loaded. */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style, FontLoadCallback callback,
            boolean isRequestFromLayoutInflator, boolean isCachedOnly) {
        throw new UnsupportedOperationException("TODO");
    }
}
