/*
 * As the app's activity lifecycle callbacks, this reads the overlay style named by a theme
 * attribute before each activity is created, applies it when the config's condition agrees, and
 * then runs the config's callback. Applying it this early lets it take effect before onCreate
 * inflates views.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.res.TypedArray;
import android.os.Bundle;

/**
 * Before each activity's onCreate, applies the theme overlay that the activity's theme names, where
 * the config's condition allows it, then calls the config's callback.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final LifecycleConfig config;

    public LifecycleCallbacks(LifecycleConfig config) {
        this.config = config;
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        TypedArray attributes = activity.obtainStyledAttributes(Styleables.ATTRIBUTES);
        // 0 means the theme names no overlay, and nothing is applied.
        int overlay = attributes.getResourceId(0, 0);
        // The id is already copied, so the typed array can be recycled now, as
        // obtainStyledAttributes requires.
        attributes.recycle();
        if (overlay != 0 && config.condition.shouldApply(activity, overlay)) {
            // Passing true lets the overlay's values override those the theme already sets.
            activity.getTheme().applyStyle(overlay, true);
            config.callback.onApplied(activity);
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
