package app.solver;

/** A row of the constraint solver. */
public final class SolverRow {
}
