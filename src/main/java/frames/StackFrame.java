package frames;

/** A frame of a suspended coroutine; caller() is the frame that called it, or null. */
public interface StackFrame {
    StackFrame caller();
}
