/*
 * Builds Mass values in grams, keeping the given number unchanged.
 */
package units;

/** Makes Mass values. */
public final class MassFactory {
    public Mass ofGrams(double grams) {
        return new Mass(grams, MassUnit.GRAMS);
    }
}
