package lifecycle;

import android.app.Activity;
import android.os.Build;

import config.LifecycleConfigBuilder;

/** When the theme overlay applies to an activity, and what runs after it has. */
public final class LifecycleConfig {
    /** Whether the overlay may apply to this activity. */
    public interface Condition {
        boolean shouldApply(Activity activity, int overlay);
    }

    /** Runs after the overlay has been applied. */
    public interface Callback {
        void onApplied(Activity activity);
    }

    /** Dynamic colours exist from API 31. */
    public static final Condition DEFAULT_CONDITION = (activity, overlay) -> Build.VERSION.SDK_INT >= 31;

    public static final Callback DEFAULT_CALLBACK = activity -> { };

    public final Condition condition;
    public final Callback callback;

    public LifecycleConfig(LifecycleConfigBuilder builder) {
        this.condition = builder.condition;
        this.callback = builder.callback;
    }
}
