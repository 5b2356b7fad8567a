package condition;

/** A condition's answer as Tasker's result code: 16 satisfied, 17 unsatisfied, 18 unknown. */
public class ConditionResult {
    public static final int SATISFIED = 16;
    public static final int UNSATISFIED = 17;
    public static final int UNKNOWN = 18;

    public final int resultCode;

    public ConditionResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
