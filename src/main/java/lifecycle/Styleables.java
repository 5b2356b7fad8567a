package lifecycle;

import com.quanenor.taskerhealthconnect.R;

/** The theme attribute that names the overlay of the app's activities. */
public final class Styleables {
    private Styleables() {}

    public static final int[] ATTRIBUTES = {R.attr.dynamicColorThemeOverlay};
}
