/*
 * Dispatches an activity result by type. Type 4 casts target to MainActivity and shows the granted
 * state when the returned set holds every name in HealthConnectManager.PERMISSIONS, and the denied
 * state otherwise. Other types do nothing with the result.
 */
package callbacks;

import androidx.activity.result.ActivityResultCallback;

import app.health.HealthConnectManager;

import com.quanenor.taskerhealthconnect.MainActivity;

import java.util.Set;

/** Result callbacks; type 4 shows MainActivity's permission state from the granted set. */
public final class PermissionResultCallback implements ActivityResultCallback<Set<String>> {
    public final int type;
    public final Object target;

    public PermissionResultCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onActivityResult(Set<String> granted) {
        if (type == 4) {
            MainActivity activity = (MainActivity) target;
            // Extra granted names do not matter, while a single missing required name is enough
            // for the denied state.
            if (granted.containsAll(HealthConnectManager.PERMISSIONS)) {
                activity.showPermissionGranted();
            } else {
                activity.showPermissionDenied();
            }
        }
    }
}
