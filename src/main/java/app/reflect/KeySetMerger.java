/*
 * Function0 that, on each invoke, reads the key set of holder.b and owner.p() and returns what
 * K_2.l makes of them; both are read at call time.
 */
package app.reflect;

import J6.K_2;

import kotlin.jvm.functions.Function0;

public final class KeySetMerger implements Function0 {
    public final a8.u_2.b_2 holder;
    public final a8.u_2 owner;

    public KeySetMerger(a8.u_2.b_2 holder, a8.u_2 owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return K_2.l(this.holder.b.keySet(), (Iterable) this.owner.p());
    }
}
