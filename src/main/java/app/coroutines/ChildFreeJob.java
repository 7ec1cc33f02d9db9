package app.coroutines;

import app.coroutines.d1_2;
import app.coroutines.e1_2;
import app.coroutines.k_2;
import app.coroutines.l_2;
import app.coroutines.n_2;
import app.coroutines.z0_2;

/**
 * H() is always true; G() is fixed once, in the constructor.
 */
public class ChildFreeJob extends e1_2 implements n_2 {
    private final boolean inheritedFlag;

    public ChildFreeJob(z0_2 parent) {
        super(true);
        this.N(parent);
        k_2 job = this.J();
        d1_2 node = job instanceof l_2 ? (l_2) job : null;

        if (node == null) {
            this.inheritedFlag = false;
        } else {
            // Walks up the chain of parents until one reports true
            do {
                e1_2 owner = node.q();
                if (owner.G()) {
                    this.inheritedFlag = true;
                    return;
                }

                k_2 next = owner.J();
                node = next instanceof l_2 ? (l_2) next : null;
            } while (node != null);

            // Reached only when no owner in the chain reported G() as true.
            this.inheritedFlag = false;
        }
    }

    @Override
    public final boolean G() {
        return this.inheritedFlag;
    }

    @Override
    public final boolean H() {
        return true;
    }
}
