/*
 * The README's start command (mvn -q test -Dtest=AppStart), not a test of the app: a Robolectric
 * JUnit run that starts the app as Android does, from its manifest (the application, then
 * MainActivity through onResume) with the Health Connect stand-in installed, idles the main looper
 * and prints what the main screen shows.
 */
package standin;

import android.view.View;

import com.quanenor.taskerhealthconnect.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.healthconnect.ShadowHealthConnectManager;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        ShadowHealthConnectManager.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("text: " + activity.binding.textView.getText());
        System.out.println("button: " + activity.binding.button.getText()
                + (activity.binding.button.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
    }
}
