/*
 * Function0 that chooses among four branches by kind. Branch 0 combines key sets through two K_2.l
 * calls. Branches 1 and 2 forward to other objects. The default maps each record in J6.w.a to
 * record.c().
 */
package app.reflect;

import J6.K_2;

import g7.Z_2;
import g7.a0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

import p7.O_2;

// Groups several small suppliers; kind selects which one runs.
public final class ListSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public ListSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                a8.u_2 self = (a8.u_2) this.target;
                Set<L7.f_2> rawKeys = self.n();
                // A null set from n() returns null before m() or c.e() is read, so callers of
                // branch 0 must handle null.
                if (rawKeys == null) {
                    return null;
                }
                // Calls K_2.l twice: first on m() and c.e(), then on that result and the n() set.
                return K_2.l(K_2.l(self.m(), (Iterable) self.c.e()), (Iterable) rawKeys);
            }
            case 1:
                return a0_2.a((Z_2.c_2) this.target, false);
            case 2:
                return (List) ((O_2.a_2) this.target).t.getValue();
            default: {
                Iterable loopRecords = J6.w.a;
                // Sizes the list from J6.o_2.r with 10 as the second argument, then adds one c()
                // value for each record, in iteration order.
                ArrayList arrayList = new ArrayList(J6.o_2.r(loopRecords, 10));
                for (C7.o_2 record : (Iterable<C7.o_2>) loopRecords) {
                    arrayList.add(record.c());
                }
                return arrayList;
            }
        }
    }
}
