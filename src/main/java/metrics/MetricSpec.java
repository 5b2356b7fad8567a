package metrics;

import androidx.activity.result.ClientHelpers;

import functions.Function1;

/**
 * One aggregate of one field of a data type: the aggregation type (2 average, 3 minimum, 4 maximum,
 * 5 total) and the converter that turns the aggregated number into its unit.
 */
public final class MetricSpec {
    public final String dataTypeName;
    public final int aggregationType;
    public final String fieldName;
    public final Function1 converter;

    public MetricSpec(String dataTypeName, int aggregationType, String fieldName, Function1 converter) {
        this.dataTypeName = dataTypeName;
        this.aggregationType = aggregationType;
        this.fieldName = fieldName;
        this.converter = converter;
    }

    /** The metric's name in requests and answers, e.g. "PowerSeries_power_avg". */
    public String getMetricKey() {
        return dataTypeName + "_" + fieldName + "_" + ClientHelpers.aggregationTypeName(aggregationType);
    }
}
