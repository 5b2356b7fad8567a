/*
 * Tests for execution contexts: how elements keyed by ContextKey are added, replaced, removed and
 * looked up, how a coroutine's context is combined from a scope and extra elements, where uncaught
 * coroutine exceptions end up, and how a completed future's value is read. The El and Copy test
 * elements print their names, and names() folds a context into those names, so each assertion
 * compares one string in element order.
 */
package app.compat;

import static app.compat.PathDataUtils.*;
import static app.compat.ResourceContextUtils.*;
import static org.junit.Assert.*;

import coroutines.*;
import handlers.ContextExceptionHandler;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import tasks.ContextChecks;
import tasks.ExceptionHandlerKeys;

public class ExecutionContextTest {
    static final ExecutionContext E = EmptyExecutionContext.INSTANCE;
    /**
     * Two distinct keys; Copy elements always use B.
     */
    static final ContextKey A = new ContextKey() {}, B = new ContextKey() {};

    /** Test elements of a key, shown by their names; Copy is copyable. */
    static class El implements ContextElement {
        final ContextKey key;
        final String name;
        El(ContextKey key, String name) { this.key = key; this.name = name; }
        public ContextKey getKey() { return key; }
        public String toString() { return name; }
    }

    static class Copy extends El implements ContextChecks.Copyable {
        Copy(String name) { super(B, name); }
        /**
         * A prime marks a copy made for a child; a plus sign joins a merge with the element it was
         * merged with.
         */
        public ContextElement copyForChild() { return new Copy(name + "'"); }
        public ContextElement mergeForChild(ContextElement overwriting) { return new Copy(name + "+" + overwriting); }
    }

    static String names(ExecutionContext context) {
        // Elements that aren't El, such as the one combining adds, print as D.
        return context.fold("", (acc, e) -> acc + " " + (e instanceof El ? e : "D")).toString().trim();
    }

    @Test
    public void contextsKeepOneElementPerKey() {
        El a1 = new El(A, "a1");
        ExecutionContext c = plusElement(a1, new El(B, "b1"));
        assertEquals("a1 b1", names(c));
        // Adding a2 under key A drops a1 and places a2 after b1.
        c = plusContext(c, new El(A, "a2"));
        assertEquals("b1 a2", names(c));
        assertEquals("a2", c.get(A).toString());
        assertEquals("a2", names(c.minusKey(B)));
        // Removing both keys gives back the empty context instance itself.
        assertSame(E, c.minusKey(A).minusKey(B));
        assertNull(getElementIfKeyMatches(a1, B));
        // Adding the empty context returns the same context object.
        assertSame(c, plusContext(c, E));
    }

    @Test
    public void combinedContextsCopyAndGetADispatcher() {
        ExecutionContext withCopy = new El(A, "a").plus(new Copy("c"));
        // With nothing to merge, the Copy under B is copied (c'), and combining appends one non-El
        // element, shown as D.
        assertEquals("a c' D", names(combineContexts(() -> withCopy, E)));
        // An added Copy under the same key is merged into the scope's Copy: c+n.
        assertEquals("a c+n D", names(combineContexts(() -> withCopy, new Copy("n"))));
        tasks.Scope a = () -> new El(A, "a");
        // When the scope has no Copy, the added one is still copied: n'.
        assertEquals("a n' D", names(combineContexts(a, new Copy("n"))));
        // With an element under InterceptorKey present, no D is appended.
        assertEquals("a i", names(combineContexts(a, new El(InterceptorKey.INSTANCE, "i"))));
    }

    @Test
    public void exceptionsGoToTheHandlerOrTheThread() {
        List<Throwable> handled = new ArrayList<>(), uncaught = new ArrayList<>();
        class Handler extends El implements ContextExceptionHandler {
            final RuntimeException thrown;
            Handler(RuntimeException thrown) { super(ExceptionHandlerKeys.KEY, "h"); this.thrown = thrown; }
            public void handle(ExecutionContext context, Throwable e) { handled.add(e); if (thrown != null) throw thrown; }
        }
        RuntimeException boom = new RuntimeException("boom"), bad = new IllegalStateException("bad");
        // The calling thread's uncaught-exception handler receives what no context handler
        // absorbs; finally restores null so later tests aren't affected.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            handleCoroutineException(new El(A, "a").plus(new Handler(null)), boom);
            handleCoroutineException(new El(A, "a"), boom);
            handleCoroutineException(new Handler(boom), boom);
            handleCoroutineException(new Handler(bad), boom);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // Handlers run in calls one, three and four; the second has no handler.
        assertEquals(List.of(boom, boom, boom), handled);
        // The first call reports nothing to the thread; the other three each report once.
        assertEquals(3, uncaught.size());
        // A handler that rethrows the same exception passes that instance on unchanged.
        assertSame(boom, uncaught.get(1));
        // A handler throwing a different exception is reported as a wrapper whose cause is that
        // exception, with the original suppressed on it.
        assertSame(bad, uncaught.get(2).getCause());
        assertSame(boom, uncaught.get(2).getSuppressed()[0]);
    }

    @Test
    public void completedFuturesGiveTheirValue() {
        CompletableFuture<String> done = new CompletableFuture<>() {
            boolean interrupted;
            public String get() throws InterruptedException, ExecutionException {
                // Throws InterruptedException on the first get only: the assignment inside the
                // condition sets the flag.
                if (!interrupted && (interrupted = true)) throw new InterruptedException();
                return super.get();
            }
        };
        done.complete("v");
        // getCompletedFuture retries past the interruption and returns v.
        assertEquals("v", CommonUtils.getCompletedFuture(done));
        // It also sets the thread's interrupt flag again; Thread.interrupted checks and clears it.
        assertTrue(Thread.interrupted());
        CompletableFuture<?> undone = new CompletableFuture<>();
        // An unfinished future gives IllegalStateException with the future's toString in the
        // message.
        assertEquals("Future was expected to be done: " + undone,
                assertThrows(IllegalStateException.class, () -> CommonUtils.getCompletedFuture(undone)).getMessage());
    }
}
