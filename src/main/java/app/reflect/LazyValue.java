/*
 * Function0 that picks one of five computations by kind and casts target to match. Each call reads
 * its values from the target again. The branches use a context's components, wrap a source's d()
 * in a new c8.g_2.a_2, pass l() to o0_2.d, build a fixed four-element list, or return k().
 */
package app.reflect;

import g7.o0_2;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

import app.classes.J_2;

// Groups several small suppliers; kind selects which one runs.
public final class LazyValue implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0: {
                final app.reflect.E_2 descriptorContext = (app.reflect.E_2) obj;
                final Y7.n_2 components = descriptorContext.s;
                return J6.u_2.u0(components.a.e.b(descriptorContext.t, components.b));
            }
            case 1: {
                final c8.g_2 source = (c8.g_2) obj;
                return new c8.g_2.a_2(source.d());
            }
            case 2:
                return o0_2.d(((g7.u_2) obj).l());
            case 3: {
                final j7.j_2 owner = (j7.j_2) obj;
                // Builds a fixed-size list of four v0 results taken in the order l, n, o, m;
                // Arrays.asList rejects adding or removing elements.
                return Arrays.asList(new J_2[]{owner.k().v0(j7.m_2.l), owner.k().v0(j7.m_2.n), owner.k().v0(j7.m_2.o), owner.k().v0(j7.m_2.m)});
            }
            default:
                // Kinds 4 and above all reach this branch, and the target must be a z7.q_2.
                return ((z7.q_2) obj).k();
        }
    }

    public LazyValue(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
