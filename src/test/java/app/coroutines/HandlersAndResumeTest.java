/*
 * Checks two coroutine helpers. AppUtils.handleCoroutineException must run every registered
 * CoroutineExceptionHandler and still deliver the original exception to the thread.
 * AppUtils.resumeDispatched must resume a held continuation's delegate, with or without its
 * context's thread elements. The static recorded list is written by the Recording handler and by
 * every continuation that task() builds, so each test clears it before acting. LOCAL shows which
 * thread-local value was in place while a delegate ran.
 */
package app.coroutines;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.ThreadContextElementKt;
import kotlinx.coroutines.internal.DispatchedContinuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dispatch.ContextDiagnosticException;
import dispatch.DispatchedContinuationTask;

/** Two handlers are registered in src/test/resources/META-INF/services: the first fails. */
@RunWith(RobolectricTestRunner.class)
public class HandlersAndResumeTest {
    static final List<Object> recorded = new ArrayList<>();
    static final ThreadLocal<String> LOCAL = new ThreadLocal<>();

    /**
     * Because it is keyed as CoroutineExceptionHandler, it is found like any handler, and its
     * handleException always throws, so the caller must survive one handler failing.
     */
    public static class Failing extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
        public Failing() { super(CoroutineExceptionHandler.Key); }
        public void handleException(CoroutineContext context, Throwable e) { throw new IllegalStateException("handler failed"); }
    }

    /**
     * Extends Failing only to reuse its keyed constructor; instead of throwing, it records the
     * exception it was given.
     */
    public static final class Recording extends Failing {
        public void handleException(CoroutineContext context, Throwable e) { recorded.add(e); }
    }

    /** Never runs a dispatched block, so the task keeps the state it was resumed with. */
    static final class Holding extends CoroutineDispatcher {
        public void dispatch(CoroutineContext context, Runnable block) { }
    }

    /** A runtime task holding the given result for a continuation that records what it gets. */
    static DispatchedContinuationTask<Object> task(CoroutineContext context, Object result) {
        DispatchedContinuation<Object> task = new DispatchedContinuation<>(new Holding(), new Continuation<Object>() {
            public CoroutineContext getContext() { return context; }
            // Each resume adds two entries, the result and then the thread-local value seen at
            // that moment, so the recorded indices step by two.
            public void resumeWith(Object result) { recorded.add(result); recorded.add(LOCAL.get()); }
        });
        // The Holding dispatcher drops the dispatched block, so this result waits in the task
        // until resumeDispatched delivers it.
        task.resumeWith(result);
        return new DispatchedContinuationTask<>(task);
    }

    @Test
    public void everyHandlerRunsAndTheOriginalReachesTheThread() {
        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // Collects whatever handleCoroutineException reports to the current thread instead of
        // letting it reach the test runner.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        RuntimeException original = new RuntimeException("coroutine failed");
        recorded.clear();
        try {
            AppUtils.handleCoroutineException(new CoroutineName("worker"), original);
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of(original), recorded);
        // Two reports reach the thread: first the failing handler's error, with the
        // IllegalStateException as its cause and the original suppressed on it, then the original
        // itself.
        assertEquals(2, uncaught.size());
        assertEquals("handler failed", uncaught.get(0).getCause().getMessage());
        assertSame(original, uncaught.get(0).getSuppressed()[0]);
        assertSame(original, uncaught.get(1));
        // The original gains a suppressed ContextDiagnosticException whose message is the
        // context's toString.
        Throwable diagnostic = original.getSuppressed()[0];
        assertTrue(diagnostic instanceof ContextDiagnosticException);
        assertEquals("CoroutineName(worker)", diagnostic.getMessage());
    }

    @Test
    public void resumeDispatchedInBothModes() {
        recorded.clear();
        IllegalStateException failure = new IllegalStateException();
        DispatchedContinuationTask<Object> value = task(EmptyCoroutineContext.INSTANCE, "value");
        AppUtils.resumeDispatched(value, value.getDelegate(), false);
        DispatchedContinuationTask<Object> failed = task(EmptyCoroutineContext.INSTANCE, kotlin.ResultKt.createFailure(failure));
        AppUtils.resumeDispatched(failed, failed.getDelegate(), false);
        // Each resume records two entries, so the failure from the second task sits at index 2,
        // wrapped in kotlin.Result.Failure.
        assertEquals("value", recorded.get(0));
        assertSame(failure, ((kotlin.Result.Failure) recorded.get(2)).exception);

        // With useMode the delegate runs under its context's thread elements, restored afterwards.
        recorded.clear();
        LOCAL.set("outer");
        // asContextElement sets LOCAL to inner only while this coroutine context is applied on a
        // thread.
        DispatchedContinuationTask<Object> local = task(ThreadContextElementKt.asContextElement(LOCAL, "inner"), "value");
        AppUtils.resumeDispatched(local, local, true);
        assertEquals(List.of("value", "inner"), recorded);
        // After the resume the thread holds outer again, so the element's value was undone.
        assertEquals("outer", LOCAL.get());
        // Removes the value so later tests on this thread start without it.
        LOCAL.remove();
    }
}
