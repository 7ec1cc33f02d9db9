package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ContextScope;

public final class ScopeKt {

    /**
     * The returned scope's context always holds an entry under Job.Key.
     */
    public static final ContextScope createScope(CoroutineContext context) {
        // Adds a job when the context has none
        CoroutineContext scopeContext = context.get(Job.Key) == null ? context.plus(new ChildFreeJob(null)) : context;

        return new ContextScope(scopeContext);
    }

}
