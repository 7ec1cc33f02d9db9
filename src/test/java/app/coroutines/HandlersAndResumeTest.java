package app.coroutines;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.ThreadContextElementKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dispatch.ContextDiagnosticException;
import dispatch.DispatchedResumable;

/** Two handlers are registered in src/test/resources/META-INF/services: the first fails. */
@RunWith(RobolectricTestRunner.class)
public class HandlersAndResumeTest {
    static final List<Object> recorded = new ArrayList<>();
    static final ThreadLocal<String> LOCAL = new ThreadLocal<>();

    public static class Failing extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
        public Failing() { super(CoroutineExceptionHandler.Key); }
        public void handleException(CoroutineContext context, Throwable e) { throw new IllegalStateException("handler failed"); }
    }

    public static final class Recording extends Failing {
        public void handleException(CoroutineContext context, Throwable e) { recorded.add(e); }
    }

    /** A task whose state is a Throwable on failure. */
    static ResumableTask task(Object state) {
        return new ResumableTask() {
            public Object takeState() { return state; }
            public Throwable exceptionalResult(Object s) { return s instanceof Throwable ? (Throwable) s : null; }
            @SuppressWarnings("unchecked") public <T> T successfulResult(Object s) { return (T) s; }
        };
    }

    /** Records each result and the thread-local value seen while it resumes. */
    static DispatchedResumable<Object> recorder(CoroutineContext context) {
        return new DispatchedResumable<Object>() {
            public CoroutineContext getContext() { return context; }
            public void resumeWith(Object result) { recorded.add(result); recorded.add(LOCAL.get()); }
            public Continuation<Object> getDelegate() { return this; }
            public Object getThreadState() { return null; }
        };
    }

    @Test
    public void everyHandlerRunsAndTheOriginalReachesTheThread() {
        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        RuntimeException original = new RuntimeException("coroutine failed");
        recorded.clear();
        try {
            AppUtils.handleCoroutineException(new CoroutineName("worker"), original);
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of(original), recorded);
        assertEquals(2, uncaught.size());
        assertEquals("handler failed", uncaught.get(0).getCause().getMessage());
        assertSame(original, uncaught.get(0).getSuppressed()[0]);
        assertSame(original, uncaught.get(1));
        Throwable diagnostic = original.getSuppressed()[0];
        assertTrue(diagnostic instanceof ContextDiagnosticException);
        assertEquals("CoroutineName(worker)", diagnostic.getMessage());
    }

    @Test
    public void resumeDispatchedInBothModes() {
        recorded.clear();
        IllegalStateException failure = new IllegalStateException();
        AppUtils.resumeDispatched(task("value"), recorder(EmptyCoroutineContext.INSTANCE), false);
        AppUtils.resumeDispatched(task(failure), recorder(EmptyCoroutineContext.INSTANCE), false);
        assertEquals("value", recorded.get(0));
        assertSame(failure, ((kotlin.Result.Failure) recorded.get(2)).exception);

        // With useMode the delegate runs under its context's thread elements, restored afterwards.
        recorded.clear();
        LOCAL.set("outer");
        AppUtils.resumeDispatched(task("value"), recorder(ThreadContextElementKt.asContextElement(LOCAL, "inner")), true);
        assertEquals(List.of("value", "inner"), recorded);
        assertEquals("outer", LOCAL.get());
        LOCAL.remove();
    }
}
