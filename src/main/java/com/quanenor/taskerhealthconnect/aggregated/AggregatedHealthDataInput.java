/*
 * Tasker input object holding one field, the number of days, exposed to Tasker through its key and
 * string resources.
 */
package com.quanenor.taskerhealthconnect.aggregated;

import android.annotation.SuppressLint;

import com.quanenor.taskerhealthconnect.R;

import input.TaskerInputField;
import input.TaskerInputObject;

import markers.DefaultArgsMarker;

@SuppressLint({"NonConstantResourceId"})
@TaskerInputObject
public final class AggregatedHealthDataInput {

    @TaskerInputField(
            key = "days",
            labelResId = R.string.days,
            descriptionResId = R.string.days_description
    )
    private long days;

    public AggregatedHealthDataInput() {
        // Mask 1 selects the default, so this yields days 0.
        this(0L, 1, null);
    }

    public AggregatedHealthDataInput(long days) {
        this.days = days;
    }

    // Default-argument constructor: bit 0 of the mask selects the default for days.
    public AggregatedHealthDataInput(long days, int mask, DefaultArgsMarker marker) {
        // For example, mask 1 gives days 0 whatever value is passed, while mask 0 keeps the passed
        // value, such as 7.
        this((mask & 1) != 0 ? 0L : days);
    }

    public final long getDays() {
        return this.days;
    }
}
