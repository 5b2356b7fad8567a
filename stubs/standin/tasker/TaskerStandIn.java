/*
 * Stand-in for Tasker, the automation app that hosts this plug-in and that these machines lack.
 * Under Robolectric it does Tasker's part only: it opens the action's edit screen, enters the days
 * (system property "days"; unset leaves the field empty) and keeps the bundle that comes back,
 * fires the action service with it and a completion intent aimed at its own receiver, and prints
 * the result code and variables of the completion. It also sends the condition query and prints
 * its result code. System property "runner" replaces the action's runner class, and names the
 * condition's runner. Not named *Test: only -Dtest=TaskerStandIn#action (or #condition) runs it.
 */
package standin.tasker;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.fenvolia.taskerpluginlibrary.action.IntentServiceAction;
import com.fenvolia.taskerpluginlibrary.condition.BroadcastReceiverCondition;
import com.quanenor.taskerhealthconnect.aggregated.AggregatedHealthDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.healthconnect.ShadowHealthConnectManager;

@RunWith(RobolectricTestRunner.class)
public class TaskerStandIn {
    public static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String RUNNER = "net.dinglisch.android.tasker.extras.ACTION_RUNNER_CLASS";
    public static final String CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE";
    public static final String VARIABLES = "net.dinglisch.android.tasker.extras.VARIABLES";

    /** Opens the edit screen, enters the days (null: none) and leaves it; Tasker's result intent. */
    public static Intent edit(String days) {
        ActivityController<AggregatedHealthDataActivity> screen = Robolectric.buildActivity(
                AggregatedHealthDataActivity.class, new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup();
        if (days != null) screen.get().daysField.setText(days);
        screen.get().finish();
        return shadowOf(screen.get()).getResultIntent();
    }

    /** Fires the action with the locale bundle; the completion intent that comes back, or null. */
    public static Intent fire(Bundle bundle) throws InterruptedException {
        Intent[] completion = new Intent[1];
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completion[0] = intent;
            }
        }, new IntentFilter("standin.tasker.COMPLETE"), Context.RECEIVER_EXPORTED);
        Intent fire = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").putExtra(BUNDLE, bundle)
                .putExtra("net.dinglisch.android.tasker.extras.COMPLETION_INTENT",
                        new Intent("standin.tasker.COMPLETE").toUri(Intent.URI_INTENT_SCHEME));
        // onHandleIntent runs on the IntentService's worker thread; the completion is delivered
        // on the main looper.
        ServiceController<IntentServiceAction> service = Robolectric.buildService(IntentServiceAction.class, fire);
        service.create().startCommand(0, 1);
        for (int i = 0; completion[0] == null && i < 3000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();
        return completion[0];
    }

    /** Sends the condition query naming the runner (null: none); the receiver's result code. */
    public static int query(String runner) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        if (runner != null) bundle.putString("net.dinglisch.android.tasker.extras.CONDITION_RUNNER_CLASS", runner);
        int[] code = new int[1];
        context.sendOrderedBroadcast(new Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION")
                .setClass(context, BroadcastReceiverCondition.class).putExtra(BUNDLE, bundle), null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        code[0] = getResultCode();
                    }
                }, null, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    @Test
    public void action() throws InterruptedException {
        ShadowHealthConnectManager.install();
        Bundle bundle = edit(System.getProperty("days")).getBundleExtra(BUNDLE);
        if (System.getProperty("runner") != null) bundle.putString(RUNNER, System.getProperty("runner"));
        Intent completion = fire(bundle);
        System.out.println("result code: " + completion.getIntExtra(CODE, 0));
        Bundle variables = completion.getBundleExtra(VARIABLES);
        for (String name : variables.keySet()) System.out.println(name + " = " + variables.get(name));
    }

    @Test
    public void condition() {
        System.out.println("result code: " + query(System.getProperty("runner")));
    }
}
