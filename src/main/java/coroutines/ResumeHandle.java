package coroutines;

/** A suspended computation that is resumed with its result. */
public interface ResumeHandle {
    ExecutionContext getContext();
}
