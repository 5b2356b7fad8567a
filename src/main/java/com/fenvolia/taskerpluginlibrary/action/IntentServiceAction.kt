/*
 * Handles an incoming Tasker intent by reading a runner class name from its locale bundle,
 * creating that class by reflection and handing the intent to it. When no runner can be obtained,
 * it sends an error result back to Tasker and yields a failed RunResult. The bind flag is logged
 * first and logged again only if the run fails.
 */
package com.fenvolia.taskerpluginlibrary.action

import android.content.Intent
import android.os.Bundle
import app.compat.MotionTaskerHelper
import app.compat.TaskerIntentUtils
import plugin.LogLevel
import plugin.PluginAction
import plugin.logResult
import result.RunResult

class IntentServiceAction : PluginAction("IntentServiceTaskerAction") {
    override fun handleIntent(
        intent: Intent
    ) {
        // True when Tasker reports that the fire setting cannot be bound; false without extras
        val cannotBind =
            intent.extras?.getBoolean("net.dinglisch.android.tasker.EXTRA_CAN_BIND_FIRE_SETTING", false)?.not() ?: false
        LogLevel.logResult(this, cannotBind = cannotBind)

        val runnerClass =
            TaskerIntentUtils.getLocaleBundle(intent).getString("net.dinglisch.android.tasker.extras.ACTION_RUNNER_CLASS", null)
        // Any loading failure, including a missing class, is printed and turns into null, so it
        // reaches the error branch instead of throwing.
        val runnerClassForName = runnerClass?.let {
            try {
                Class.forName(it)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        val runner = runnerClassForName?.let {
            try {
                // This needs a public no-argument constructor; a failed cast also ends in null.
                it.newInstance() as TaskerPluginRunnerAction<*, *>
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        // A null runner covers a missing extra, an unknown class and a failed construction alike.
        val value = if (runner == null) {
            val errorID = 0
            // The error bundle uses the "%err" and "%errmsg" keys with error ID 0.
            val errorBundle = Bundle().apply {
                putString(
                    "%err",
                    errorID.toString()
                )
                putString(
                    "%errmsg",
                    "Couldn't get action runner from intent"
                )
            }

            MotionTaskerHelper.sendTaskerResult(
                this,
                intent,
                2,
                errorBundle,
                null
            )

            RunResult(false)
        } else {
            runner.runWithIntent(this, intent)
        }

        // This reuses the flag computed at entry.
        if (!value.success) LogLevel.logResult(this, cannotBind = cannotBind)
    }
}
