/*
 * Function0 whose invoke branches on the kind fixed at construction and casts the one stored
 * target to the type that branch needs. Branch 0 looks up an m7.e_2 by a name index. Branch 1
 * returns a stored list. Branch 2 queries a g7.E_2. Any other kind passes a value taken from a V_2
 * to o0_2.d.
 */
package app.reflect;

import g7.J_2;
import g7.V_2;
import g7.o0_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

// Groups several small suppliers; kind selects which one runs.
public final class DescriptorSupplier implements Function0 {
    /**
     * Chooses the branch of invoke; any value other than 0, 1 or 2 goes to the default branch.
     */
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Stays null unless branch 0 finds a matching m7.e_2, so that branch can return null.
        m7.e_2 classDescriptor = null;
        switch (this.kind) {
            case 0: {
                a8.i_2 owner = (a8.i_2) this.target;
                G7.b_2 protoInfo = owner.e;
                int i = protoInfo.c;
                // Flag bit 4 marks that a name index is present.
                if ((i & 4) == 4) {
                    L7.f_2 name = Y7.F_2.b(owner.t.b, protoInfo.f);
                    // The lookup result is kept only when it is an m7.e_2; null or any other type
                    // leaves the result null. For example, flags 6 have bit 4 set and do the
                    // lookup, while flags 3 skip it.
                    m7.h h = owner.G0().g(name, u7.d_2.FROM_DESERIALIZATION);
                    if (h instanceof m7.e_2) {
                        classDescriptor = (m7.e_2) h;
                    }
                }
                return classDescriptor;
            }
            case 1:
                // Returns the stored list object itself.
                return (ArrayList) this.target;
            case 2: {
                g7.E_2 klass = (g7.E_2) this.target;
                return klass.u(klass.getDescriptor().k().j(), J_2.c_2.INHERITED);
            }
            default:
                // Kinds 3 and above come here, and the target must be a V_2 or the cast throws
                // ClassCastException.
                return o0_2.d(((V_2) this.target).e());
        }
    }

    public DescriptorSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
