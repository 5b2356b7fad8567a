package app.compat;

import builders.Factories;
import converters.EnergyFunctionAdapter;
import metrics.MetricSpec;
import units.EnergyFactory;
import units.EnergyUnits;

public abstract class ActiveCaloriesBurnedTypes {
    public static final MetricSpec activeCaloriesBurned;

    static {
        EnergyFactory energyFactory = EnergyUnits.FACTORY;
        EnergyFactory.fromValue(1000000);
        // Created once at class initialization and shared by all readers, identified by
        // "ActiveCaloriesBurned" and field "energy".
        activeCaloriesBurned = Factories.createMetric("ActiveCaloriesBurned", 5, "energy", new EnergyFunctionAdapter(2, EnergyUnits.FACTORY));
    }
}
