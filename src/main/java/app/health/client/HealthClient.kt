package app.health.client

import health.request.DurationGroupRequest
import metrics.MetricSpec
import java.time.Instant

/** What HealthConnectManager asks of a Health Connect client. */
interface HealthClient {
    suspend fun getGrantedPermissions(): Set<String>

    suspend fun aggregateGroupByDuration(request: DurationGroupRequest): List<AggregateRow>
}

/** One group of an aggregate: its bounds and a value per metric, null where no record fell in it. */
data class AggregateRow(val startTime: Instant, val endTime: Instant, val values: Map<MetricSpec, Any?>)
