/*
 * A function object bound to an EnergyFactory that turns a number into Energy by calling the
 * factory's calories or kilocalories method, chosen by variant.
 */
package converters;

import functions.Function1;

import internal.FunctionAdapterBase;

import units.EnergyFactory;

/** Turns a number into Energy: variant 2 reads it as calories, variant 3 as kilocalories. */
public final class EnergyFunctionAdapter extends FunctionAdapterBase implements Function1 {
    public final int variant;

    public EnergyFunctionAdapter(int variant, EnergyFactory factory) {
        super(1, factory, EnergyFactory.class, variant == 2 ? "calories" : "kilocalories",
                variant == 2 ? "calories(D)Lunits/Energy;" : "kilocalories(D)Lunits/Energy;");
        this.variant = variant;
    }

    @Override
    public Object invoke(Object p1) {
        // Any Number works, e.g. Integer 250 becomes 250.0.
        double value = ((Number) p1).doubleValue();
        EnergyFactory factory = (EnergyFactory) receiver;
        // Every variant other than 2 reads kilocalories.
        return variant == 2 ? factory.ofCalories(value) : factory.ofKilocalories(value);
    }
}
