package ui;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's activity base: the real ComponentActivity, with its result registry and a counter for
 * the keys of launchers registered in a constructor.
 */
public class BaseActivity extends ComponentActivity {
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();

    public final ActivityResultRegistry activityResultRegistry = getActivityResultRegistry();
}
