package time

/** The requests' name for [ranges.TimeRange]. */
typealias TimeRangeFilter = ranges.TimeRange
