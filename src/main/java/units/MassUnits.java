/*
 * Re-exposes the kilograms mass unit as a static constant.
 */
package units;

public final class MassUnits {
    private MassUnits() {}

    public static final MassUnit KILOGRAMS = MassUnit.KILOGRAMS;
}
