package compat;

import android.view.View;

public final class ViewFinder {
    private ViewFinder() {}

    /** The view with the given id in root's tree, or null. */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
