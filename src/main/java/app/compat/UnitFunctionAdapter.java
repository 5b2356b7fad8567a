/*
 * Adapts a double into a unit value for a function call of one argument, with the constructor's
 * variant deciding everything. Variants 22 to 24 produce power in watts, 25 produces energy
 * through the receiver's ofKilocalories, and the rest produce mass. The factory class, function
 * name and signature passed to the base class are computed from the same variant ranges as the
 * dispatch in invoke. Variant is final, so each instance keeps one conversion for its whole life.
 */
package app.compat;

import units.EnergyFactory;
import units.Mass;
import units.MassFactory;
import units.MassUnit;
import units.MassUnits;
import units.Power;
import units.PowerFactory;
import units.PowerUnit;
import units.PowerUnits;

/**
 * Function reference that turns a double into a mass, power or energy value;
 * the variant selects the unit factory and unit.
 */
public final class UnitFunctionAdapter extends internal.FunctionAdapterBase implements functions.Function1 {

    /**
     * Variant ranges are 0–21 for grams, 22–24 for watts, 25 for kilocalories and 26–28 for
     * kilograms.
     */
    public final int variant;

    public UnitFunctionAdapter(int variant, Object lambda) {
        // These three static helpers run before the field is assigned, so they take the variant as
        // an argument rather than reading this.variant.
        super(1, lambda, factoryOf(variant), functionNameOf(variant), signatureOf(variant));
        this.variant = variant;
    }

    private static Class<?> factoryOf(int v) {
        if (v >= 22 && v <= 24) return PowerFactory.class;
        if (v == 25) return EnergyFactory.class;
        return MassFactory.class;
    }

    private static String functionNameOf(int v) {
        if (v >= 22 && v <= 24) return "watts";
        if (v == 25) return "kilocalories";
        if (v >= 26 && v <= 28) return "kilograms";
        return "grams";
    }

    private static String signatureOf(int v) {
        if (v >= 22 && v <= 24) return "watts(D)Landroidx/health/connect/client/units/Power;";
        if (v == 25) return "kilocalories(D)Landroidx/health/connect/client/units/Energy;";
        if (v >= 26 && v <= 28) return "kilograms(D)Landroidx/health/connect/client/units/Mass;";
        return "grams(D)Landroidx/health/connect/client/units/Mass;";
    }

    @Override
    public final Object invoke(Object p1) {
        // A non-Number argument throws ClassCastException, and a null argument throws
        // NullPointerException. Integers are widened, so 2 becomes 2.0.
        double d = ((Number) p1).doubleValue();
        switch (variant) {
            case 0:  return toMass(d); case 1:  return toMass(d); case 2:  return toMass(d);
            case 3:  return toMass(d); case 4:  return toMass(d); case 5:  return toMass(d);
            case 6:  return toMass(d); case 7:  return toMass(d); case 8:  return toMass(d);
            case 9:  return toMass(d); case 10: return toMass(d); case 11: return toMass(d);
            case 12: return toMass(d); case 13: return toMass(d); case 14: return toMass(d);
            case 15: return toMass(d); case 16: return toMass(d); case 17: return toMass(d);
            case 18: return toMass(d); case 19: return toMass(d); case 20: return toMass(d);
            case 21: return toMass(d);
            case 22: return toPower(d); case 23: return toPower(d); case 24: return toPower(d);
            // Only variant 25 calls the receiver as an EnergyFactory, matching factoryOf, which
            // returns EnergyFactory.class for that variant alone.
            case 25: return ((EnergyFactory) receiver).ofKilocalories(d);
            case 26: return toMass(d); case 27: return toMass(d);
            default:
                return toMass(d);
        }
    }

    public final Mass toMass(double d) {
        MassUnit u = MassUnits.KILOGRAMS;
        switch (variant) {
            // Variants 0 to 21 delegate to the receiver's ofGrams. For example, variant 3 with
            // 1500.0 yields ofGrams(1500.0).
            case 0:  return ((MassFactory) receiver).ofGrams(d);
            case 1:  return ((MassFactory) receiver).ofGrams(d);
            case 2:  return ((MassFactory) receiver).ofGrams(d);
            case 3:  return ((MassFactory) receiver).ofGrams(d);
            case 4:  return ((MassFactory) receiver).ofGrams(d);
            case 5:  return ((MassFactory) receiver).ofGrams(d);
            case 6:  return ((MassFactory) receiver).ofGrams(d);
            case 7:  return ((MassFactory) receiver).ofGrams(d);
            case 8:  return ((MassFactory) receiver).ofGrams(d);
            case 9:  return ((MassFactory) receiver).ofGrams(d);
            case 10: return ((MassFactory) receiver).ofGrams(d);
            case 11: return ((MassFactory) receiver).ofGrams(d);
            case 12: return ((MassFactory) receiver).ofGrams(d);
            case 13: return ((MassFactory) receiver).ofGrams(d);
            case 14: return ((MassFactory) receiver).ofGrams(d);
            case 15: return ((MassFactory) receiver).ofGrams(d);
            case 16: return ((MassFactory) receiver).ofGrams(d);
            case 17: return ((MassFactory) receiver).ofGrams(d);
            case 18: return ((MassFactory) receiver).ofGrams(d);
            case 19: return ((MassFactory) receiver).ofGrams(d);
            case 20: return ((MassFactory) receiver).ofGrams(d);
            case 21: return ((MassFactory) receiver).ofGrams(d);
            // Every variant outside 0–21, including 28 and any unlisted value, builds the Mass
            // directly in kilograms without calling the receiver.
            case 26: return new Mass(d, u);
            case 27: return new Mass(d, u);
            default:
                return new Mass(d, u);
        }
    }

    public final Power toPower(double d) {
        PowerUnit u = PowerUnits.WATTS;
        switch (variant) {
            // Every case, including the default, builds the value in watts directly, so the
            // receiver is never consulted for power.
            case 22: return new Power(d, u);
            case 23: return new Power(d, u);
            default:
                return new Power(d, u);
        }
    }
}
