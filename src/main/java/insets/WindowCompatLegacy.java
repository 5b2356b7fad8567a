package insets;

import android.view.View;
import android.view.Window;

/** Status-bar appearance before API 30, through the decor view's system UI flags. */
public final class WindowCompatLegacy {
    private WindowCompatLegacy() {}

    public static void setLightStatusBars(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
