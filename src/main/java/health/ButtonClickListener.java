/*
 * One listener class serves two buttons of the main screen, chosen by type: 0 launches the
 * permission request, and any other value opens the provider package's store page.
 */
package health;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.health.HealthConnectManager;

import com.quanenor.taskerhealthconnect.MainActivity;

/** The main screen's button: type 0 asks for the permissions, type 1 opens the provider's store page. */
public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int type;

    public ButtonClickListener(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 0) {
            activity.permissionLauncher.launch(HealthConnectManager.PERMISSIONS);
        } else {
            Uri uri = Uri.parse("market://details?id=" + HealthConnectManager.PROVIDER_PACKAGE
                    + "&url=healthconnect%3A%2F%2Fonboarding");
            // setPackage limits the intent to the store app; if that app is missing, startActivity
            // throws ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending"));
        }
    }
}
