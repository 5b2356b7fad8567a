/*
 * Starts MainActivity through Robolectric after installing ShadowHealthConnectManager, then reads
 * the screen as the status text, the button label and whether the button is shown. Each test sets
 * up a state before starting. A profile user gives the unavailable screen, whose Install button
 * opens a store link. No granted permissions give a Grant permissions button, and the request
 * result decides the next screen. All PERMISSIONS granted gives ready with the button hidden.
 */
package com.quanenor.taskerhealthconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.UserManager;
import android.util.TypedValue;
import android.view.View;

import app.health.HealthConnectManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUserManager;

import standin.healthconnect.ShadowHealthConnectManager;

/** The main screen, started as Android starts the app: the manifest's application, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        ShadowHealthConnectManager.install();
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs the activity through resume. Idling afterwards lets work posted during those
        // steps update the views before they are read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String screen(MainActivity a) {
        // The label is the button's text even when hidden, so ready after a request keeps "Grant
        // permissions" while ready at start shows an empty label.
        return a.binding.textView.getText() + "|" + a.binding.button.getText() + "|" + (a.binding.button.getVisibility() == View.VISIBLE);
    }

    @Test
    public void themeOverlayColoursAreInEffect() {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so value.data holds the final ARGB
        // colour.
        start().getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        assertEquals(0xFF00695C, value.data);
    }

    @Test
    public void inProfileUnavailableScreenOpensStore() {
        shadowOf(app.getSystemService(UserManager.class)).addUser(0, "work",
                ShadowUserManager.FLAG_PROFILE | ShadowUserManager.FLAG_MANAGED_PROFILE);
        MainActivity activity = start();
        assertEquals(app.getString(R.string.health_connect_unavailable) + "|Install|true", screen(activity));
        activity.binding.button.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link's id query parameter names the Health Connect package.
        assertEquals("com.google.android.apps.healthdata", store.getData().getQueryParameter("id"));
    }

    @Test
    public void deniedScreenRequestsPermissionsAndShowsResult() {
        MainActivity activity = start();
        String denied = app.getString(R.string.permissions_not_granted) + "|Grant permissions|true";
        assertEquals(denied, screen(activity));
        activity.binding.button.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<String> all = new ArrayList<>(HealthConnectManager.PERMISSIONS);
        // The started request must carry one name per PERMISSIONS entry.
        assertEquals(all.size(), request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").length);
        // A cancelled result, and an OK result granting only the first permission (0) while
        // denying the rest (-1), both keep the denied screen. Only an OK result granting every
        // permission shows ready.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(denied, screen(activity));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result(all, 0, -1));
        assertEquals(denied, screen(activity));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result(all, 0, 0));
        assertEquals(app.getString(R.string.app_ready) + "|Grant permissions|false", screen(activity));
    }

    /** The platform's result: the first permission with first, the others with rest (0 granted, -1 denied). */
    private static Intent result(List<String> names, int first, int rest) {
        int[] results = new int[names.size()];
        // Index 0 is written after the fill, so names must be non-empty or this line throws.
        java.util.Arrays.fill(results, rest);
        results[0] = first;
        return new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names.toArray(new String[0]))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
    }

    @Test
    public void resumeChecksAvailabilityAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The profile is added after the first start, so the unavailable screen can only come from
        // the check that runs again on resume. A plain FLAG_PROFILE, without the managed flag, is
        // enough to trigger it.
        shadowOf(app.getSystemService(UserManager.class)).addUser(0, "work", ShadowUserManager.FLAG_PROFILE);
        controller.pause().resume();
        assertEquals(app.getString(R.string.health_connect_unavailable) + "|Install|true", screen(controller.get()));
    }

    @Test
    public void grantedPermissionsShowReadyAtOnce() {
        shadowOf(app).grantPermissions(HealthConnectManager.PERMISSIONS.toArray(new String[0]));
        assertEquals(app.getString(R.string.app_ready) + "|" + "|false", screen(start()));
    }
}
