/*
 * Function0 that either forwards to i6.r_2.c or Y_2.v, or builds a V7.l_2 scope for a package
 * view. An empty view gets the shared V7.l_2.b_2.b. Otherwise it collects one j() per fragment
 * from c0(), passes that list and a p7.J_2 to J6.u_2.b0, and gives the result a label through
 * V7.b_2.a_2.a.
 */
package app.reflect;

import g7.Y_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import p7.J_2;

// Groups several small suppliers; kind selects which one runs.
public final class ScopeBuilder implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        V7.l_2 scope;
        switch (this.kind) {
            case 0:
                return i6.r_2.c((a8.i_2) this.target);
            case 1:
                return ((Y_2) this.target).v();
            default:
                final p7.w packageView = (p7.w) this.target;
                boolean empty = packageView.isEmpty();
                L7.c_2 packageName = packageView.d;
                p7.z_2 container = packageView.c;
                if (empty) {
                    // Every empty view gets this single shared value, and no list is built for it.
                    scope = V7.l_2.b_2.b;
                } else {
                    Iterable fragments = packageView.c0();
                    ArrayList scopes = new ArrayList<>(J6.o_2.r(fragments, 10));
                    for (app.classes.D_2 fragment : (Iterable<app.classes.D_2>) fragments) {
                        scopes.add(fragment.j());
                    }
                    // J6.u_2.b0 receives the per-fragment list and one p7.J_2 made from the same
                    // container and package name.
                    ArrayList result = J6.u_2.b0(scopes, new J_2(container, packageName));
                    // The label contains the package name and the container name, for example
                    // "package view scope for a.b in X".
                    scope = V7.b_2.a_2.a("package view scope for " + packageName + " in " + container.getName(), result);
                }
                return scope;
        }
    }

    public ScopeBuilder(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
