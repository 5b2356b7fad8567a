package app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The app-wide drawable manager; lookups lock it. */
public final class DrawableManager {
    private static DrawableManager instance;

    public final ResourceManager resourceManager = new ResourceManager();

    public static synchronized DrawableManager get() {
        if (instance == null) {
            instance = new DrawableManager();
        }
        return instance;
    }

    /** Loads drawables by resource id. */
    public static final class ResourceManager {
        /** An unknown id throws Resources.NotFoundException whatever failIfNotKnown says. */
        public Drawable getDrawable(Context context, int id, boolean failIfNotKnown) {
            return context.getDrawable(id);
        }
    }
}
