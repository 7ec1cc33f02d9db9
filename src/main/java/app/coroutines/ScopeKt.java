package app.coroutines;

import app.coroutines.r0_2;
import app.coroutines.z0_2;

public final class ScopeKt {

    /**
     * The returned scope's context always holds an entry under z0_2.b.a.
     */
    public static final f7.f_2 createScope(r0_2 context) {
        // Adds a job when the context has none
        n6.f_2 scopeContext = context.get(z0_2.b.a) == null ? context.plus(new ChildFreeJob(null)) : context;

        return new f7.f_2(scopeContext);
    }

}
