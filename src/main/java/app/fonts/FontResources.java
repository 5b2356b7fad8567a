package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.widget.FontLoadCallback;

public final class FontResources {
    private FontResources() {}

    /**
     * Loads a font resource (value receives its TypedValue) in the given Typeface style and tells the
     * callback; null when it can't be loaded. The two flags change nothing here.
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style, FontLoadCallback callback,
            boolean isRequestFromLayoutInflator, boolean isCachedOnly) {
        Typeface typeface = null;
        try {
            context.getResources().getValue(id, value, true);
            typeface = Typeface.create(context.getResources().getFont(id), style);
        } catch (RuntimeException e) {
            // Not found or not a font: told to the callback below.
        }
        if (typeface != null) {
            callback.onFontRetrieved(typeface);
        } else {
            // -3: the font failed to load.
            callback.onFontRetrievalFailed(-3);
        }
        return typeface;
    }
}
