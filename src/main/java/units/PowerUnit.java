/*
 * The single power unit a Power value can carry: watts.
 */
package units;

public enum PowerUnit {
    WATTS
}
