/*
 * Holds the main activity layout's root ConstraintLayout, its button, a second ConstraintLayout
 * field and a text view, each set once by the constructor.
 */
package bindings;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of R.layout.activity_main. */
public final class ActivityMainBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final ConstraintLayout layout;
    public final TextView textView;

    public ActivityMainBinding(ConstraintLayout root, Button button, ConstraintLayout layout, TextView textView) {
        this.root = root;
        this.button = button;
        this.layout = layout;
        this.textView = textView;
    }
}
