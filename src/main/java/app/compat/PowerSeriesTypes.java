package app.compat;

import builders.Factories;
import metrics.MetricSpec;
import units.PowerFactory;
import units.PowerUnits;

public abstract class PowerSeriesTypes {
    public static final MetricSpec powerSeriesType1;
    public static final MetricSpec powerSeriesType2;
    public static final MetricSpec powerSeriesType3;

    static {
        PowerFactory powerFactory = PowerUnits.FACTORY;
        Object factory = PowerUnits.FACTORY;
        // Three specs share name and field and differ in the int argument and adapter code: 2 with
        // 22, 3 with 24, 4 with 23.
        powerSeriesType1 = Factories.createMetric("PowerSeries", 2, "power", new UnitFunctionAdapter(22, powerFactory));
        powerSeriesType2 = Factories.createMetric("PowerSeries", 3, "power", new UnitFunctionAdapter(24, powerFactory));
        powerSeriesType3 = Factories.createMetric("PowerSeries", 4, "power", new UnitFunctionAdapter(23, powerFactory));
    }
}
