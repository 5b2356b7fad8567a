/*
 * Answers a Tasker condition query: it reads the runner class named in the query's locale bundle,
 * creates that runner by reflection, asks it whether the condition holds, and passes the result
 * code and the given extras to the callback.
 */
package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.compat.Instances;
import app.compat.TaskerIntentUtils;

import com.fenvolia.taskerpluginlibrary.condition.TaskerPluginRunnerConditionNoOutputOrInput;

import condition.ConditionResult;

import input.ConditionInput;

import kotlin.Unit;

import results.ConditionResultCallback;

public final class ConditionSender {
    private ConditionSender() {}

    /**
     * Asks the runner that the query's locale bundle names for its answer and hands it to the
     * callback; no runner, or one that can't be made, answers unknown.
     */
    @SuppressWarnings("unchecked")
    public static void sendResult(Context context, Intent intent, Bundle resultExtras, ConditionResultCallback callback) {
        Bundle localeBundle = TaskerIntentUtils.getLocaleBundle(intent);
        String runnerClass = localeBundle.getString("net.dinglisch.android.tasker.extras.CONDITION_RUNNER_CLASS");
        // Unknown stays the answer when the bundle names no runner, or when making or running the
        // runner throws.
        int resultCode = ConditionResult.UNKNOWN;
        if (runnerClass != null) {
            try {
                // A class that isn't such a runner fails this cast with a ClassCastException,
                // which the catch below handles.
                TaskerPluginRunnerConditionNoOutputOrInput<Unit> runner =
                        (TaskerPluginRunnerConditionNoOutputOrInput<Unit>) Instances.create(Class.forName(runnerClass));
                resultCode = runner.getSatisfiedCondition(context, new ConditionInput(localeBundle), Unit.INSTANCE).resultCode;
            } catch (ReflectiveOperationException | RuntimeException e) {
                // The failure is only printed, and the callback below still runs with unknown.
                e.printStackTrace();
            }
        }
        // Reached whether or not the runner answered, so the callback is called in both cases.
        callback.onResult(resultCode, resultExtras);
    }
}
