/*
 * Keeps one process-wide WeakHashMap from views to animator objects, so an entry drops once its
 * view is otherwise unreachable.
 */
package app.view;

import android.view.View;

import java.util.WeakHashMap;

/** The property animators of views. */
public final class ViewAnimatorRegistry {
    private ViewAnimatorRegistry() {}

    public static final WeakHashMap<View, Object> animators = new WeakHashMap<>();
}
