/*
 * The two mass units a Mass value can carry: grams, kilograms.
 */
package units;

public enum MassUnit {
    GRAMS,
    KILOGRAMS
}
