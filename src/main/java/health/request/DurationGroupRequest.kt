/*
 * Describes a request for a set of metrics over a time range, split into groups of a fixed
 * duration, with value-based equality. The dataOrigins field has no constructor parameter, so it
 * is always empty, yet equals and hashCode still include it.
 */
package health.request

import time.TimeRangeFilter
import java.time.Duration

class DurationGroupRequest(
    @JvmField
    val metrics: Set<*>,
    @JvmField
    val timeRange: TimeRangeFilter,
    @JvmField
    val groupDuration: Duration
) {
    @JvmField
    val dataOrigins : Set<*> = emptySet<Any?>()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This exact class check means a subclass instance never equals an instance of this class.
        if (javaClass != other?.javaClass) return false

        other as DurationGroupRequest

        if (metrics != other.metrics) return false
        if (timeRange != other.timeRange) return false
        if (groupDuration != other.groupDuration) return false
        if (dataOrigins != other.dataOrigins) return false

        return true
    }

    override fun hashCode(): Int {
        // This combines the fields with a multiplier of 31, in the same order as equals, so equal
        // requests get equal hash codes.
        var result = metrics.hashCode()
        result = 31 * result + timeRange.hashCode()
        result = 31 * result + groupDuration.hashCode()
        result = 31 * result + dataOrigins.hashCode()
        return result
    }
}
