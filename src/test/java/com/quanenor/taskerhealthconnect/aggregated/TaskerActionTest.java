/*
 * Tests the aggregated health data Tasker action through TaskerStandIn. Its edit screen stores a
 * days count and the runner class in a bundle. Firing that bundle returns a completion intent with
 * a result code and a variables bundle, and failures come back as code 2 with %err and %errmsg.
 * Other tests cover MotionTaskerHelper.sendTaskerResult sending or refusing completions,
 * CommonUtils' typed bundle reads and capability bits, and TaskerIntentUtils.loadPluginState.
 * restoreData puts health.data back after each test.
 */
package com.quanenor.taskerhealthconnect.aggregated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.tasker.TaskerStandIn.BUNDLE;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.compat.CommonUtils;
import app.compat.MotionTaskerHelper;
import app.compat.TaskerIntentUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;

import standin.healthconnect.ShadowHealthConnectManager;
import standin.tasker.TaskerStandIn;
import tasker.PluginInput;

@RunWith(RobolectricTestRunner.class)
public class TaskerActionTest {
    /**
     * This is the prefix of Tasker's extra names, as in T + "RELEVANT_VARIABLES".
     */
    private static final String T = "net.dinglisch.android.tasker.";
    /**
     * It is read when the instance is built, before any test repoints the property.
     */
    private final String data = System.getProperty("health.data");

    @After
    public void restoreData() {
        System.setProperty("health.data", data);
    }

    private static Bundle variables(Intent completion, int code) {
        // A missing code extra reads as 0, so it fails against both -1 and 2.
        assertEquals(code, completion.getIntExtra(TaskerStandIn.CODE, 0));
        return completion.getBundleExtra(TaskerStandIn.VARIABLES);
    }

    private static JSONObject record(String type, int hoursAgo, String field, int value) throws Exception {
        // Times are relative to now. This puts records from 1 and 2 hours ago in the last of three
        // daily buckets and those from 25 and 26 hours ago in the one before, as the fired test
        // expects.
        return new JSONObject().put("type", type).put("time", Instant.now().minus(Duration.ofHours(hoursAgo)).toString())
                .put(field, value);
    }

    @Test
    public void editScreenReturnsDaysAndRunner() {
        Intent result = TaskerStandIn.edit("3");
        Bundle bundle = result.getBundleExtra(BUNDLE);
        // The edit text "3" is stored as the Long 3.
        assertEquals(3L, bundle.get("days"));
        assertEquals(AggregatedHealthDataRunner.class.getName(), bundle.getString(TaskerStandIn.RUNNER));
        // The first relevant variable's description starts with its name and a newline.
        assertTrue(result.getStringArrayExtra(T + "RELEVANT_VARIABLES")[0].startsWith("%aggregatedHealthData\n"));
        // No edit text gives 0 days.
        assertEquals(0L, TaskerStandIn.edit(null).getBundleExtra(BUNDLE).get("days"));
    }

    @Test
    public void firedActionGivesDailyAggregatesOfRecords() throws Exception {
        Path file = Files.createTempFile("health", ".json");
        Files.writeString(file, new JSONArray().put(record("ActiveCaloriesBurned", 1, "energy", 100))
                .put(record("ActiveCaloriesBurned", 2, "energy", 50)).put(record("PowerSeries", 1, "power", 300))
                .put(record("RestingHeartRate", 25, "bpm", 60)).put(record("RestingHeartRate", 26, "bpm", 70)).toString());
        System.setProperty("health.data", file.toString());
        ShadowHealthConnectManager.install();
        Bundle bundle = TaskerStandIn.edit("3").getBundleExtra(BUNDLE);
        // Code -1 marks success, and the variable holds a JSON array with one object per day.
        JSONArray groups = new JSONArray(variables(TaskerStandIn.fire(bundle), -1).getString("%aggregatedHealthData"));
        assertEquals(3, groups.length());
        // Bucket 0 has no records, so its total is JSON null. Bucket 1 averages 60 and 70 bpm to
        // 65. Bucket 2 sums 100 + 50 kcal to 150, and its single 300 W sample is the power max.
        assertTrue(groups.getJSONObject(0).isNull("ActiveCaloriesBurned_energy_total"));
        assertEquals(65, groups.getJSONObject(1).getLong("RestingHeartRate_bpm_avg"));
        assertEquals(150.0, groups.getJSONObject(2).getDouble("ActiveCaloriesBurned_energy_total"), 1e-9);
        assertEquals(300.0, groups.getJSONObject(2).getDouble("PowerSeries_power_max"), 1e-9);
    }

    @Test
    public void runnerThatCantBeMadeGives2() throws Exception {
        // A null name, an unknown class and a class that is not a runner all fail alike, with %err
        // "0".
        for (String runner : new String[] {null, "no.such.Runner", "java.lang.String"}) {
            Bundle bundle = new Bundle();
            bundle.putString(TaskerStandIn.RUNNER, runner);
            Bundle errors = variables(TaskerStandIn.fire(bundle), 2);
            assertEquals("0", errors.getString("%err"));
            assertEquals("Couldn't get action runner from intent", errors.getString("%errmsg"));
        }
    }

    @Test
    public void healthConnectFailureGives2() throws Exception {
        // A data file that does not exist gives code 2, %err "1", and a message naming the file.
        System.setProperty("health.data", "no-such-file.json");
        ShadowHealthConnectManager.install();
        Bundle errors = variables(TaskerStandIn.fire(TaskerStandIn.edit("1").getBundleExtra(BUNDLE)), 2);
        assertEquals("1", errors.getString("%err"));
        assertTrue(errors.getString("%errmsg").contains("no-such-file.json"));
    }

    private static boolean send(Object completion) {
        // An Intent is sent as its intent: URI, and a String is passed as given.
        String uri = completion instanceof Intent ? ((Intent) completion).toUri(Intent.URI_INTENT_SCHEME) : (String) completion;
        return MotionTaskerHelper.sendTaskerResult(RuntimeEnvironment.getApplication(),
                new Intent().putExtra(T + "extras.COMPLETION_INTENT", uri), -1, new Bundle(), null);
    }

    @Test
    public void sendTaskerResultBroadcastsOrStartsService() {
        Application app = RuntimeEnvironment.getApplication();
        // A plain completion intent is broadcast with result code -1 under TaskerStandIn.CODE.
        assertTrue(send(new Intent("done")));
        assertEquals(-1, shadowOf(app).getBroadcastIntents().get(0).getIntExtra(TaskerStandIn.CODE, 0));
        // Call-service extras naming another package make the result start that service instead of
        // broadcasting.
        Intent call = new Intent("done").putExtra(T + "EXTRA_CALL_SERVICE_PACKAGE", "net.dinglisch.android.taskerm")
                .putExtra(T + "EXTRA_CALL_SERVICE", "x.Service").putExtra(T + "EXTRA_CALL_SERVICE_FOREGROUND", true);
        assertTrue(send(call));
        assertEquals("x.Service", shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Three cases are refused and return false: a call service in this app's own package, a
        // completion aimed at this app's package, and the string "intent:#Intent;action;end".
        assertFalse(send(call.putExtra(T + "EXTRA_CALL_SERVICE_PACKAGE", app.getPackageName())));
        assertFalse(send(new Intent("done").setPackage(app.getPackageName())));
        assertFalse(send("intent:#Intent;action;end"));
    }

    @Test
    public void typedBundleValuesAndHostCapabilities() {
        Bundle bundle = new Bundle();
        String key = T + "extras.HOST_CAPABILITIES";
        bundle.putInt(key, 6);
        // The stored Integer comes back for Integer.class but null for Number.class, so the class
        // must match exactly.
        assertEquals(6, CommonUtils.getTypedBundleValue(bundle, key, Integer.class, "t"));
        assertNull(CommonUtils.getTypedBundleValue(bundle, key, Number.class, "t"));
        // Capabilities 6 has bits 2 and 4 set, so 2 is supported and 8 is not. A bundle without
        // the key supports nothing.
        assertTrue(CommonUtils.hostSupports(2, bundle));
        assertFalse(CommonUtils.hostSupports(8, bundle));
        assertFalse(CommonUtils.hostSupports(2, new Bundle()));
    }

    @Test
    public void loadPluginStateFillsInitialStateOrFreshInput() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        // Writing days into the returned bundle changes what loadPluginState reads from the
        // intent.
        Bundle bundle = TaskerIntentUtils.getLocaleBundle(intent);
        bundle.putLong("days", 5);
        AggregatedHealthDataInput initial = new AggregatedHealthDataInput(9);
        PluginInput state = TaskerIntentUtils.loadPluginState(app, intent, AggregatedHealthDataInput.class, initial);
        // When not configured before, the given initial input is filled in place: its 9 days
        // become 5, and its first info is labelled "Days".
        assertSame(initial, state.regular);
        assertEquals(5, initial.getDays());
        assertEquals("Days", state.infos.get(0).label);
        // Once EXTRA_WAS_CONFIGURED_BEFORE is true, a new input is built from the bundle instead,
        // still with 5 days.
        bundle.putBoolean(T + "extras.EXTRA_WAS_CONFIGURED_BEFORE", true);
        state = TaskerIntentUtils.loadPluginState(app, intent, AggregatedHealthDataInput.class, initial);
        assertNotSame(initial, state.regular);
        assertEquals(5, ((AggregatedHealthDataInput) state.regular).getDays());
    }
}
