/*
 * Runs the aggregated action. It loads the saved days and asks HealthConnectManager for every
 * configured metric over the window from that many days ago until now, in one-day groups, blocking
 * the calling thread until the answer comes. It then reports to Tasker either the JSON as output
 * variables or an error. Both paths send a result to Tasker before returning the RunResult.
 */
package com.quanenor.taskerhealthconnect.aggregated

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.compat.MotionTaskerHelper
import app.compat.TaskerIntentUtils
import app.health.HealthConnectManager
import app.health.client.AggregateRow
import com.fenvolia.taskerpluginlibrary.action.TaskerPluginRunnerAction
import com.fenvolia.taskerpluginlibrary.output.TaskerOutputVariable
import health.request.DurationGroupRequest
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import ranges.TimeRange
import result.RunResult
import units.Energy
import units.Power
import java.time.Duration
import java.time.Instant

/**
 * Aggregates the app's metrics over the last `days` days up to now, one group a day, and gives
 * them to Tasker as a JSON array.
 */
class AggregatedHealthDataRunner : TaskerPluginRunnerAction<AggregatedHealthDataInput, AggregatedHealthDataOutput>() {

    override fun runWithIntent(context: Context, intent: Intent): RunResult {
        val input = TaskerIntentUtils.loadPluginState(context, intent, AggregatedHealthDataInput::class.java, null)
            .regular as AggregatedHealthDataInput
        val output = try {
            val end = Instant.now()
            // For example, 3 days and a current time T give the window from T minus 72 hours to T,
            // in one-day groups, so at most three rows.
            val request = DurationGroupRequest(
                HealthConnectManager.METRICS.toSet(),
                TimeRange(end.minus(Duration.ofDays(input.days)), end, null, null),
                Duration.ofDays(1)
            )
            // runBlocking holds this thread until aggregation finishes; a failure while building
            // the request, aggregating or writing the JSON lands in the catch.
            val rows = runBlocking { HealthConnectManager(context).aggregateGroupByDuration(request) }
            AggregatedHealthDataOutput(toJson(rows))
        } catch (e: Exception) {
            val errors = Bundle()
            // On failure Tasker gets result code 2 with %err set to 1 and %errmsg set to the
            // exception's class and message, and no output variables.
            errors.putString("%err", "1")
            errors.putString("%errmsg", e.toString())
            MotionTaskerHelper.sendTaskerResult(context, intent, 2, errors, null)
            return RunResult(false)
        }
        // Success sends result code -1 with one string variable per annotated getter of the
        // output.
        MotionTaskerHelper.sendTaskerResult(context, intent, -1, variables(output), null)
        return RunResult(true)
    }

    /** One object a group: its start, its end and each metric's value under its metric key. */
    private fun toJson(rows: List<AggregateRow>): String {
        val array = JSONArray()
        for (row in rows) {
            val group = JSONObject()
            // Instant.toString writes ISO-8601 in UTC, ending in Z.
            group.put("start", row.startTime.toString())
            group.put("end", row.endTime.toString())
            for ((spec, value) in row.values) {
                // Null becomes JSONObject.NULL, so a metric without data still appears as a key.
                // Energy is written in kilocalories, Power as its value field, and anything else
                // as it is.
                group.put(spec.metricKey, when (value) {
                    null -> JSONObject.NULL
                    is Energy -> value.inKilocalories
                    is Power -> value.value
                    else -> value
                })
            }
            array.put(group)
        }
        return array.toString()
    }

    companion object {
        /** Tasker's variables of an output object: each @TaskerOutputVariable getter under its name. */
        @JvmStatic
        fun variables(output: Any): Bundle {
            val bundle = Bundle()
            for (method in output.javaClass.methods) {
                val variable = method.getAnnotation(TaskerOutputVariable::class.java) ?: continue
                // A getter that returns null stores null under its name.
                bundle.putString("%" + variable.name, method.invoke(output)?.toString())
            }
            return bundle
        }
    }
}
