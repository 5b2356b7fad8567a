package app.view;

import android.view.View;

public final class ViewAnimationPoster {
    private ViewAnimationPoster() {}

    /** Runs the action at the next animation frame after the delay. */
    public static void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
        view.postOnAnimationDelayed(action, delayMillis);
    }
}
