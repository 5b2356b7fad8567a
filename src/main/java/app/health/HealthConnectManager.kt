package app.health

import android.content.Context
import app.compat.ActiveCaloriesBurnedTypes
import app.compat.BasalCaloriesBurnedTypes
import app.compat.PowerSeriesTypes
import app.compat.RestingHeartRateTypes
import app.health.client.AggregateRow
import app.health.client.HealthClient
import app.health.client.SdkAvailability
import app.health.tasks.SupplierTask
import health.HealthConnectStatus
import health.request.DurationGroupRequest
import metrics.MetricSpec

/**
 * The app's entry to Health Connect: whether it is available, and the client that SupplierTask
 * type 5 builds for it.
 */
class HealthConnectManager(@JvmField val context: Context) : HealthConnectStatus {

    private val client: HealthClient by lazy { SupplierTask(5, this).invoke() as HealthClient }

    override fun isAvailable(): Boolean =
        SdkAvailability.getStatus(context, PROVIDER_PACKAGE) == SdkAvailability.SDK_AVAILABLE

    suspend fun getGrantedPermissions(): Set<String> = client.getGrantedPermissions()

    suspend fun aggregateGroupByDuration(request: DurationGroupRequest): List<AggregateRow> =
        client.aggregateGroupByDuration(request)

    companion object {
        const val PROVIDER_PACKAGE = "com.google.android.apps.healthdata"

        /** The metrics that the app aggregates. */
        @JvmField
        val METRICS: List<MetricSpec> = listOf(
            ActiveCaloriesBurnedTypes.activeCaloriesBurned,
            BasalCaloriesBurnedTypes.basalCaloriesBurned,
            PowerSeriesTypes.powerAvg,
            PowerSeriesTypes.powerMin,
            PowerSeriesTypes.powerMax,
            RestingHeartRateTypes.restingHeartRateAvg,
            RestingHeartRateTypes.restingHeartRateMin,
            RestingHeartRateTypes.restingHeartRateMax,
        )

        /** The read permission of each data type that [METRICS] aggregate. */
        @JvmField
        val READ_PERMISSIONS: Map<String, String> = mapOf(
            "ActiveCaloriesBurned" to "android.permission.health.READ_ACTIVE_CALORIES_BURNED",
            "BasalCaloriesBurned" to "android.permission.health.READ_BASAL_METABOLIC_RATE",
            "PowerSeries" to "android.permission.health.READ_POWER",
            "RestingHeartRate" to "android.permission.health.READ_RESTING_HEART_RATE",
        )

        /** The permissions that the app needs, as declared in its manifest. */
        @JvmField
        val PERMISSIONS: Set<String> = METRICS.map { READ_PERMISSIONS.getValue(it.dataTypeName) }.toSet()
    }
}
