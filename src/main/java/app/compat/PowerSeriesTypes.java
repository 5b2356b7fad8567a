/*
 * Defines three shared MetricSpecs over the "PowerSeries" data type's "power" field. They differ
 * only in the second createMetric argument and the UnitFunctionAdapter code, and share
 * PowerUnits.FACTORY.
 */
package app.compat;

import builders.Factories;
import metrics.MetricSpec;
import units.PowerFactory;
import units.PowerUnits;

public abstract class PowerSeriesTypes {
    public static final MetricSpec powerAvg;
    public static final MetricSpec powerMin;
    public static final MetricSpec powerMax;

    static {
        PowerFactory powerFactory = PowerUnits.FACTORY;
        powerAvg = Factories.createMetric("PowerSeries", 2, "power", new UnitFunctionAdapter(22, powerFactory));
        powerMin = Factories.createMetric("PowerSeries", 3, "power", new UnitFunctionAdapter(24, powerFactory));
        powerMax = Factories.createMetric("PowerSeries", 4, "power", new UnitFunctionAdapter(23, powerFactory));
    }
}
