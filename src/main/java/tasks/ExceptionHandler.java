package tasks;

import coroutines.ContextElement;

/** A context element that handles the uncaught exceptions of coroutines. */
public interface ExceptionHandler extends ContextElement {
}
