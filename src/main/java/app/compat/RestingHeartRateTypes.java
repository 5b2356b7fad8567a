/*
 * Defines three shared count MetricSpecs over the "RestingHeartRate" data type's "bpm" field,
 * differing only in the second createCountMetric argument.
 */
package app.compat;

import builders.Factories;
import metrics.MetricSpec;

public abstract class RestingHeartRateTypes {
    public static final MetricSpec restingHeartRateAvg = Factories.createCountMetric("RestingHeartRate", 2, "bpm");
    public static final MetricSpec restingHeartRateMin = Factories.createCountMetric("RestingHeartRate", 3, "bpm");
    public static final MetricSpec restingHeartRateMax = Factories.createCountMetric("RestingHeartRate", 4, "bpm");
}
