package app.coroutines;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildHandleNode;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.JobSupport;

/**
 * getOnCancelComplete() is always true; getHandlesException() is fixed once, in the constructor.
 */
public class ChildFreeJob extends JobSupport implements RootJob {
    private final boolean inheritedFlag;

    public ChildFreeJob(Job parent) {
        super(true);
        this.initParentJob(parent);
        ChildHandle job = this.getParentHandle$kotlinx_coroutines_core();
        JobNode node = job instanceof ChildHandleNode ? (ChildHandleNode) job : null;

        if (node == null) {
            this.inheritedFlag = false;
        } else {
            // Walks up the chain of parents until one reports true
            do {
                JobSupport owner = node.getJob();
                if (owner.getHandlesException$kotlinx_coroutines_core()) {
                    this.inheritedFlag = true;
                    return;
                }

                ChildHandle next = owner.getParentHandle$kotlinx_coroutines_core();
                node = next instanceof ChildHandleNode ? (ChildHandleNode) next : null;
            } while (node != null);

            // Reached only when no owner in the chain reported getHandlesException() as true.
            this.inheritedFlag = false;
        }
    }

    @Override
    public final boolean getHandlesException$kotlinx_coroutines_core() {
        return this.inheritedFlag;
    }

    @Override
    public final boolean getOnCancelComplete$kotlinx_coroutines_core() {
        return true;
    }
}
