/*
 * Defines one shared MetricSpec for the "ActiveCaloriesBurned" data type's "energy" field, built
 * once at class load through Factories.createMetric.
 */
package app.compat;

import builders.Factories;
import converters.EnergyFunctionAdapter;
import metrics.MetricSpec;
import units.EnergyUnits;

public abstract class ActiveCaloriesBurnedTypes {
    public static final MetricSpec activeCaloriesBurned;

    static {
        activeCaloriesBurned = Factories.createMetric("ActiveCaloriesBurned", 5, "energy", new EnergyFunctionAdapter(2, EnergyUnits.FACTORY));
    }
}
