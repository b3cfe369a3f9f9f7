/*
 * Function0 with five branches chosen by kind. Branch 0 invokes a wrapped Function0 and passes its
 * Iterable to J6.u_2.z0. Branch 1 filters descriptors and turns each m7.e_2 that maps to a Class
 * into a g7.E_2. Branch 2 returns an existing setter or builds one. Branch 3 hands out an
 * initializer result once. The default calls into the scope's components and returns H_2.R of a
 * new list.
 */
package app.reflect;

import J6.H_2;

import g7.Z_2;
import g7.o0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

import app.classes.P_2;

// Groups several small suppliers; kind selects which one runs.
public final class SupplierFunction implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return J6.u_2.z0((Iterable) ((Function0) this.target).invoke());
            case 1: {
                // Passes P() with null and 3 to V7.o_2.a_2.a, then keeps only the descriptors for
                // which O7.h.m returns false.
                Iterable descriptors = (Iterable) V7.o_2.a_2.a(((g7.E_2.a_2) this.target).a().P(), null, 3);
                ArrayList destination = new ArrayList();
                for (Object obj : descriptors) {
                    m7.k_2 descriptor = (m7.k_2) obj;
                    if (!O7.h.m(descriptor)) {
                        destination.add(obj);
                    }
                }
                // Second pass: a descriptor is kept only if it is an m7.e_2 whose o0_2.k gives a
                // non-null Class. Others are skipped, not added as null. Example: from three
                // descriptors, where one is not an m7.e_2 and one maps to null, only the third
                // becomes a g7.E_2.
                Collection classes = new ArrayList();
                Iterator it = destination.iterator();
                while (it.hasNext()) {
                    m7.k_2 descriptor = (m7.k_2) it.next();
                    m7.e_2 classDescriptor = null;
                    if (descriptor instanceof m7.e_2) {
                        classDescriptor = (m7.e_2) descriptor;
                    }
                    Class cls = null;
                    if (classDescriptor != null) {
                        cls = o0_2.k(classDescriptor);
                    }
                    g7.E_2 klass;
                    if (cls != null) {
                        klass = new g7.E_2(cls);
                    } else {
                        klass = null;
                    }
                    if (klass != null) {
                        classes.add(klass);
                    }
                }
                return classes;
            }
            case 2: {
                Z_2.a_2 accessor = (Z_2.c_2) this.target;
                P_2 setter = accessor.w().l().getSetter();
                // An existing setter is returned as it is; only a null from getSetter() leads to
                // O7.g_2.d building one from the same l() value.
                if (setter != null) {
                    return setter;
                }
                return O7.g_2.d(accessor.w().l(), n7.f_2.a_2.a);
            }
            case 3: {
                l7.h builtins = (l7.h) this.target;
                g7.z_2 initializer = builtins.f;
                if (initializer != null) {
                    // Runs the initializer once. Clearing builtins.f afterwards means a second
                    // invoke of this branch finds null and throws AssertionError.
                    l7.h.b_2 settings = (l7.h.b_2) initializer.invoke();
                    builtins.f = null;
                    return settings;
                }
                throw new AssertionError("JvmBuiltins instance has not been initialized properly");
            }
            default: {
                z7.k_2 scope = (z7.k_2) this.target;
                scope.p.a.l.a(scope.e.b());
                // The call before this one runs only for its effects and its result is dropped;
                // the branch returns H_2.R over a new empty ArrayList.
                return H_2.R(new ArrayList());
            }
        }
    }

    public SupplierFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
