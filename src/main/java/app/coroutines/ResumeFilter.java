package app.coroutines;

import app.coroutines.e1_2;

public final class ResumeFilter extends f7.n_2.a_2 {
     final e1_2 job;
     final Object expectedState;

    public ResumeFilter(f7.n_2 node, e1_2 job, Object expectedState) {
        super(node);
        this.job = job;
        this.expectedState = expectedState;
    }

    @Override
    public final f7.z_2 c(Object obj) {
        f7.n_2 affected = (f7.n_2) obj;
        // Returns null only while job.K() is the very same instance as expectedState (identity
        // comparison).
        return this.job.K() == this.expectedState ? null : f7.m_2.a();
    }
}
