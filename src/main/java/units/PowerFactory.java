package units;

/** Makes Power values. */
public final class PowerFactory {
}
