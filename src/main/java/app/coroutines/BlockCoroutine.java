package app.coroutines;

import app.coroutines.m1_2;
import app.coroutines.z_2;

final class BlockCoroutine extends m1_2 {
    private final n6.d<l6.k_2> continuation;

    public BlockCoroutine(n6.f_2 context, t6.p_2<? super z_2, ? super n6.d<? super l6.k_2>, ? extends Object> block) {
        super(context, false);
        // The continuation is created once, here, and is started later in V().
        this.continuation = o6.b.a(this, this, block);

    }

    @Override
    protected final void V() {
        try {
            f7.j_2.b(o6.b.b(this.continuation), l6.k_2.a, null);
        } catch (Throwable th) {
            this.resumeWith(com.android.billingclient.api.e0_2.a(th));
            throw th;
        }
    }
}
