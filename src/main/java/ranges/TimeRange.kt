package ranges

import java.time.Instant
import java.time.LocalDateTime

/** A time range by instants or by local date-times; an unset bound is open. */
data class TimeRange(
    @JvmField val startTime: Instant?,
    @JvmField val endTime: Instant?,
    @JvmField val localStartTime: LocalDateTime?,
    @JvmField val localEndTime: LocalDateTime?,
)
