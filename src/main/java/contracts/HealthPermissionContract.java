/*
 * An activity-result contract that turns permission names into a request intent and the reply
 * intent into the granted set; parseResult reads both the platform's name and result arrays and
 * the provider's granted list, so either reply shape yields a set.
 */
package contracts;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks Health Connect for permissions and reads back the granted set. From API 34 the platform's
 * permission request; below it the provider package's request action.
 */
public final class HealthPermissionContract extends ActivityResultContract<Set<String>, Set<String>> {
    public static final String ACTION_REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    public static final String EXTRA_PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    public static final String ACTION_REQUEST_PROVIDER_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS";
    public static final String EXTRA_GRANTED_PERMISSIONS = "granted_permissions_string";

    public final String providerPackage;

    public HealthPermissionContract(String providerPackage, int mask) {
        this.providerPackage = providerPackage;
    }

    @Override
    public Intent createIntent(Context context, Set<String> permissions) {
        // Below API 34 the intent is limited to the provider package, so only that app can answer
        // it.
        Intent intent = Build.VERSION.SDK_INT >= 34 ? new Intent(ACTION_REQUEST_PERMISSIONS)
                : new Intent(ACTION_REQUEST_PROVIDER_PERMISSIONS).setPackage(providerPackage);
        // Both actions get the names as an array under the platform extra.
        return intent.putExtra(EXTRA_PERMISSION_NAMES, permissions.toArray(new String[0]));
    }

    @Override
    public Set<String> parseResult(int resultCode, Intent intent) {
        Set<String> granted = new HashSet<>();
        // A missing reply intent yields an empty set, not null.
        if (intent == null) {
            return granted;
        }
        String[] names = intent.getStringArrayExtra(EXTRA_PERMISSION_NAMES);
        int[] results = intent.getIntArrayExtra(EXTRA_PERMISSION_RESULTS);
        if (names != null && results != null) {
            for (int i = 0; i < names.length && i < results.length; i++) {
                // 0 is PackageManager.PERMISSION_GRANTED; the loop stops at the shorter array,
                // e.g. 3 names with 2 results checks only the first two names.
                if (results[i] == 0) {
                    granted.add(names[i]);
                }
            }
        }
        ArrayList<String> list = intent.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
        if (list != null) {
            // Both sources go into one set, so a name in both appears once.
            granted.addAll(list);
        }
        return granted;
    }
}
