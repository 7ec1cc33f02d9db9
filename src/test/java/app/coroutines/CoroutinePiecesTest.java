/*
 * Robolectric tests of the app's coroutine pieces, built on kotlinx.coroutines internals. They
 * cover scope creation, the ChildFreeJob exception flag, lazy BlockCoroutine start and failure
 * routing, cancellation tokens and state boxes, dispatcher naming and parallelism, continuation
 * descriptions, ResumeFilter, and a queued ThreadContext loop. Every test shares the log list to
 * record what ran and which exceptions arrived.
 */
package app.coroutines;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.*;
import kotlinx.coroutines.internal.LockFreeLinkedListKt;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dispatch.ContextDiagnosticException;

@RunWith(RobolectricTestRunner.class)
public class CoroutinePiecesTest {
    private final List<Object> log = new ArrayList<>();

    /**
     * The body logs "ran", then throws the given failure if there is one.
     */
    private BlockCoroutine block(CoroutineContext context, RuntimeException failure) {
        return new BlockCoroutine(context, (scope, continuation) -> {
            log.add("ran");
            if (failure != null) throw failure;
            return Unit.INSTANCE;
        });
    }

    /** toString throws when name is null. */
    static final class Named implements Continuation<Object> {
        final String name;
        Named(String name) { this.name = name; }
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) { }
        /**
         * With a null name this throws, which the describeContinuation fallback test relies on.
         */
        public String toString() { return name.toString(); }
    }

    static final class OtherMain extends MainDispatcher {
        /**
         * Its immediate dispatcher is itself, and dispatch runs the block at once on the calling
         * thread.
         */
        public MainDispatcher getImmediate() { return this; }
        public void dispatch(CoroutineContext context, Runnable block) { block.run(); }
    }

    @Test
    public void createScopeAddsAJobOnlyWhenTheContextHasNone() {
        // A context without a Job gets a ChildFreeJob while the given interceptor is kept. A Job
        // that is supplied is used as is.
        CoroutineContext scope = ScopeKt.createScope(Dispatchers.getUnconfined()).getCoroutineContext();
        assertTrue(scope.get(Job.Key) instanceof ChildFreeJob);
        assertSame(Dispatchers.getUnconfined(), scope.get(kotlin.coroutines.ContinuationInterceptor.Key));
        Job own = JobKt.Job(null);
        assertSame(own, ScopeKt.createScope(own).getCoroutineContext().get(Job.Key));
    }

    @Test
    public void childFreeJobTakesTheExceptionFlagFromTheFirstParentThatHandles() {
        // With no parent, or only ChildFreeJob parents, the flag is false.
        assertFalse(new ChildFreeJob(null).getHandlesException$kotlinx_coroutines_core());
        assertFalse(new ChildFreeJob(new ChildFreeJob(null)).getHandlesException$kotlinx_coroutines_core());
        // A plain job handles its exceptions; the walk finds it two levels up.
        ChildFreeJob middle = new ChildFreeJob(JobKt.Job(new JobSupport(true)));
        assertTrue(new ChildFreeJob(middle).getHandlesException$kotlinx_coroutines_core());
    }

    @Test
    public void lazyBlockRunsWhenStartedAndReportsItsFailure() {
        // The coroutine is lazy, so nothing runs until start. The unconfined dispatcher runs it
        // inline, so it is complete when start returns.
        BlockCoroutine coroutine = block(Dispatchers.getUnconfined(), null);
        assertTrue(log.isEmpty());
        assertTrue(coroutine.start());
        assertEquals(List.of("ran"), log);
        assertTrue(coroutine.isCompleted() && !coroutine.isCancelled());

        RuntimeException failure = new RuntimeException("block failed");
        block(Dispatchers.getUnconfined().plus(CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, e) -> {
            log.add(e);
            return Unit.INSTANCE;
        })), failure).start();
        // Index 2 follows the two "ran" entries, one from each started block.
        assertSame(failure, log.get(2));

        // Without a handler in the context it goes to handleCoroutineException.
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // The thread's handler is swapped to catch the unhandled failure, and restored in finally.
        thread.setUncaughtExceptionHandler((t, e) -> log.add(e));
        RuntimeException second = new RuntimeException("no handler");
        try {
            block(Dispatchers.getUnconfined(), second).start();
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
        assertSame(second, log.get(log.size() - 1));
        Throwable[] suppressed = second.getSuppressed();
        // The coroutine's context is attached as the last suppressed exception.
        assertTrue(suppressed[suppressed.length - 1] instanceof ContextDiagnosticException);
    }

    @Test
    public void tokensStatesAndHandles() {
        CancelledContinuation cancelled = new CancelledContinuation(new Named("c"), null, false);
        // Only the first mark succeeds.
        assertTrue(cancelled.tryMarkResumed());
        assertFalse(cancelled.tryMarkResumed());
        // The message is built from the continuation's toString, here "c".
        assertEquals("Continuation c was cancelled normally", cancelled.cause.getMessage());

        ActiveNode node = new ActiveNode();
        // A box holding a node unwraps to that node, while a box holding null is returned itself.
        assertSame(node, CoroutineTokens.unwrapValue(new IncompleteStateBox(node)));
        IncompleteStateBox empty = new IncompleteStateBox(null);
        assertSame(empty, CoroutineTokens.unwrapValue(empty));
        assertFalse(NoOpHandle.INSTANCE.childCancelled(new RuntimeException()));
    }

    @Test
    public void dispatcherNamesParallelismAndDelay() {
        assertEquals("Dispatchers.Main", MainLooper.DISPATCHER.toString());
        MainDispatcher other = new OtherMain();
        // Another MainDispatcher is named by its simple class name and identity hash.
        assertEquals("OtherMain@" + ContinuationPrinter.identityHex(other), other.toString());
        // Any positive parallelism returns the same dispatcher, while 0 is rejected.
        assertSame(other, other.limitedParallelism(2));
        assertThrows(IllegalArgumentException.class, () -> other.limitedParallelism(0));
        // Without kotlinx.coroutines.main.delay=true the delay comes from the default executor.
        assertSame(DefaultExecutor.INSTANCE, MainDispatcherHolder.getMainDispatcher());

        Named plain = new Named("plain");
        assertEquals("plain@" + ContinuationPrinter.identityHex(plain), ContinuationPrinter.describeContinuation(plain));
        Named broken = new Named(null);
        // When toString throws, the description falls back to the full class name and identity
        // hash.
        assertEquals(Named.class.getName() + "@" + ContinuationPrinter.identityHex(broken),
                ContinuationPrinter.describeContinuation(broken));
    }

    @Test
    public void resumeFilterPassesOnlyWhileTheJobIsInTheExpectedState() {
        ChildFreeJob job = new ChildFreeJob(null);
        LockFreeLinkedListNode node = new LockFreeLinkedListNode();
        // prepare passes (null) while the job's state is the expected one, and returns
        // CONDITION_FALSE for any other.
        assertNull(new ResumeFilter(node, job, job.getState$kotlinx_coroutines_core()).prepare(node));
        assertSame(LockFreeLinkedListKt.getCONDITION_FALSE(), new ResumeFilter(node, job, new Object()).prepare(node));
    }

    @Test
    public void threadContextRunsQueuedBlocks() {
        ThreadContext loop = new ThreadContext(Thread.currentThread());
        // dispatch only queues the block. It runs on processNextEvent.
        loop.dispatch(EmptyCoroutineContext.INSTANCE, () -> log.add("run"));
        assertTrue(log.isEmpty());
        loop.processNextEvent();
        assertEquals(List.of("run"), log);
    }
}
