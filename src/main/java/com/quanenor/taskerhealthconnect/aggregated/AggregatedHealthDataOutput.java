/*
 * Tasker output object carrying one string, the aggregated health data, published as a Tasker
 * variable named aggregatedHealthData.
 */
package com.quanenor.taskerhealthconnect.aggregated;

import android.annotation.SuppressLint;

import com.fenvolia.taskerpluginlibrary.output.TaskerOutputObject;
import com.fenvolia.taskerpluginlibrary.output.TaskerOutputVariable;

import compat.Guards;

import markers.DefaultArgsMarker;

@SuppressLint({"NonConstantResourceId"})
@TaskerOutputObject
public final class AggregatedHealthDataOutput {
    private final String aggregatedHealthData;

    public AggregatedHealthDataOutput() {
        // Mask 1 selects the default, so this instance holds "[]".
        this(null, 1, null);
    }

    public AggregatedHealthDataOutput(final String aggregatedHealthData) {
        // The value must be non-null; the default-argument path supplies "[]" when the default bit
        // is set.
        Guards.checkNotNullParam(aggregatedHealthData, "aggregatedHealthData");
        this.aggregatedHealthData = aggregatedHealthData;
    }

    // Default-argument constructor: bit 0 of the mask selects the empty JSON array.
    public AggregatedHealthDataOutput(String aggregatedHealthData, int mask, DefaultArgsMarker marker) {
        // For example, mask 1 with null still yields "[]", while mask 0 passes the given string
        // through unchanged.
        this((mask & 1) != 0 ? "[]" : aggregatedHealthData);
    }

    @TaskerOutputVariable(
            name = "aggregatedHealthData",
            labelResId = 2131689499,
            htmlLabelResId = 2131689500
    )
    public final String getAggregatedHealthData() {
        return this.aggregatedHealthData;
    }
}
