/*
 * Sets or clears the light status-bar appearance through the insets controller, which exists from
 * API 30.
 */
package insets;

import android.view.Window;
import android.view.WindowInsetsController;

/** Status-bar appearance from API 30, through the window's insets controller. */
public final class WindowCompatApi30 {
    private WindowCompatApi30() {}

    public static void setLightStatusBars(Window window, boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // The mask limits the change to this one bit, so other appearance flags keep their values.
        window.getDecorView().getWindowInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
