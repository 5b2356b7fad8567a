package app.widget;

import android.graphics.Typeface;

/** Told when a font resource has loaded or failed to. */
public abstract class FontLoadCallback {
    public abstract void onFontRetrieved(Typeface typeface);

    public abstract void onFontRetrievalFailed(int reason);
}
