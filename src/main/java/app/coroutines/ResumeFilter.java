package app.coroutines;

import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class ResumeFilter extends LockFreeLinkedListNode.CondAddOp {
     final JobSupport job;
     final Object expectedState;

    public ResumeFilter(LockFreeLinkedListNode node, JobSupport job, Object expectedState) {
        super(node);
        this.job = job;
        this.expectedState = expectedState;
    }

    @Override
    public final Object prepare(LockFreeLinkedListNode affected) {
        // Returns null only while the job's state is the very same instance as expectedState
        // (identity comparison).
        return this.job.getState$kotlinx_coroutines_core() == this.expectedState ? null : kotlinx.coroutines.internal.LockFreeLinkedListKt.getCONDITION_FALSE();
    }
}
