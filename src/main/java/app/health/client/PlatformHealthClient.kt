/*
 * Serves the same health calls through the framework HealthConnectManager. Permissions are the
 * health ones the manifest requests that are currently granted. Aggregation turns the request into
 * an AggregateRecordsRequest with a time filter, one aggregation type per spec and optional origin
 * filters. It then suspends until the manager's OutcomeReceiver answers, and maps each duration
 * group to an AggregateRow. aggregationType is used both when building the request and when
 * reading each group, so the two always agree on the platform constant per spec.
 */
package app.health.client

import android.content.Context
import android.content.pm.PackageManager
import android.health.connect.AggregateRecordsGroupedByDurationResponse
import android.health.connect.AggregateRecordsRequest
import android.health.connect.HealthConnectException
import android.health.connect.LocalTimeRangeFilter
import android.health.connect.TimeInstantRangeFilter
import android.health.connect.datatypes.ActiveCaloriesBurnedRecord
import android.health.connect.datatypes.AggregationType
import android.health.connect.datatypes.BasalMetabolicRateRecord
import android.health.connect.datatypes.DataOrigin
import android.health.connect.datatypes.PowerRecord
import android.health.connect.datatypes.RestingHeartRateRecord
import android.health.connect.datatypes.units.Energy
import android.health.connect.datatypes.units.Power
import android.os.OutcomeReceiver
import androidx.activity.result.ClientHelpers
import health.request.DurationGroupRequest
import metrics.MetricSpec
import origins.AppOrigin
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import android.health.connect.HealthConnectManager as PlatformManager

/** Health Connect from API 34: the framework's HealthConnectManager. */
class PlatformHealthClient(private val context: Context) : HealthClient {

    /**
     * getSystemService returns null where this service does not exist, so construction then throws
     * NullPointerException.
     */
    private val manager: PlatformManager = context.getSystemService(PlatformManager::class.java)!!

    /** The health permissions that the app asks for in its manifest and holds. */
    override suspend fun getGrantedPermissions(): Set<String> {
        // GET_PERMISSIONS fills requestedPermissions; it is null when the manifest requests none,
        // and orEmpty turns that into an empty set.
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        return info.requestedPermissions.orEmpty()
            .filter { it.startsWith("android.permission.health.") }
            .filter { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
            .toSet()
    }

    override suspend fun aggregateGroupByDuration(request: DurationGroupRequest): List<AggregateRow> {
        val range = request.timeRange
        // An instant filter is used as soon as either bound is set; only when both are null are
        // the local-time bounds used.
        val filter = if (range.startTime != null || range.endTime != null) {
            TimeInstantRangeFilter.Builder().setStartTime(range.startTime).setEndTime(range.endTime).build()
        } else {
            LocalTimeRangeFilter.Builder().setStartTime(range.localStartTime).setEndTime(range.localEndTime).build()
        }
        // The Any type parameter lets one request carry aggregation types with different value
        // types.
        val builder = AggregateRecordsRequest.Builder<Any>(filter)
        val metrics = request.metrics.map { it as MetricSpec }
        // An unsupported spec throws IllegalArgumentException here, before the manager is called.
        metrics.forEach { builder.addAggregationType(aggregationType(it)) }
        request.dataOrigins.forEach {
            // Each origin must be an AppOrigin, else ClassCastException; an empty origin list adds
            // no filter.
            builder.addDataOriginsFilter(DataOrigin.Builder().setPackageName((it as AppOrigin).packageName).build())
        }
        // Runnable::run runs the receiver on whatever thread the manager delivers it on. An error
        // resumes the coroutine with the HealthConnectException, so this call throws it.
        val groups = suspendCoroutine { continuation ->
            manager.aggregateGroupByDuration(builder.build(), request.groupDuration, Runnable::run,
                object : OutcomeReceiver<List<AggregateRecordsGroupedByDurationResponse<Any>>, HealthConnectException> {
                    override fun onResult(result: List<AggregateRecordsGroupedByDurationResponse<Any>>) =
                        continuation.resume(result)

                    override fun onError(error: HealthConnectException) = continuation.resumeWithException(error)
                })
        }
        // group.get gives null for a metric without data, which leaves that spec's value null;
        // otherwise rawValue turns the unit object into a number before the converter runs.
        return groups.map { group ->
            AggregateRow(group.startTime, group.endTime, metrics.associateWith { spec ->
                group.get(aggregationType(spec))?.let { spec.converter.invoke(rawValue(spec, it)) }
            })
        }
    }

    /** The number that the spec's converter takes: calories for active, kilocalories for basal energy. */
    private fun rawValue(spec: MetricSpec, value: Any): Any = when (value) {
        is Energy -> if (spec.dataTypeName == "BasalCaloriesBurned") value.inCalories / 1000.0 else value.inCalories
        is Power -> value.inWatts
        else -> value
    }

    /**
     * The key is dataTypeName, an underscore and the aggregation name, so "PowerSeries" with an
     * aggregation named "avg" gives POWER_AVG. The cast is unchecked because the constants have
     * differing value types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun aggregationType(spec: MetricSpec): AggregationType<Any> = when (spec.dataTypeName + "_" + ClientHelpers.aggregationTypeName(spec.aggregationType)) {
        "ActiveCaloriesBurned_total" -> ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL
        "BasalCaloriesBurned_total" -> BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL
        "PowerSeries_avg" -> PowerRecord.POWER_AVG
        "PowerSeries_min" -> PowerRecord.POWER_MIN
        "PowerSeries_max" -> PowerRecord.POWER_MAX
        "RestingHeartRate_avg" -> RestingHeartRateRecord.BPM_AVG
        "RestingHeartRate_min" -> RestingHeartRateRecord.BPM_MIN
        "RestingHeartRate_max" -> RestingHeartRateRecord.BPM_MAX
        else -> throw IllegalArgumentException("Unsupported metric: " + spec.metricKey)
    } as AggregationType<Any>
}
