/*
 * Defines one shared MetricSpec for the "BasalCaloriesBurned" data type's "energy" field, built
 * once at class load with an EnergyFunctionAdapter over EnergyUnits.FACTORY.
 */
package app.compat;

import builders.Factories;
import converters.EnergyFunctionAdapter;
import metrics.MetricSpec;
import units.EnergyFactory;
import units.EnergyUnits;

public abstract class BasalCaloriesBurnedTypes {
    public static final MetricSpec basalCaloriesBurned;

    static {
        EnergyFactory energyFactory = EnergyUnits.FACTORY;
        basalCaloriesBurned = Factories.createMetric("BasalCaloriesBurned", 5, "energy", new EnergyFunctionAdapter(3, energyFactory));
    }
}
