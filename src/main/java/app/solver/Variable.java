package app.solver;

/** A variable of the constraint solver with its strengths. */
public final class Variable {
    public final float[] strengths = new float[9];
}
