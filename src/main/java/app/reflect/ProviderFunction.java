/*
 * Function0 with three branches chosen by kind. One calls I0 on a builder's g, one wraps a Y_2 in
 * a new Y_2.a_2, and the default passes a package view's container value and name to s8.J_2.i.
 */
package app.reflect;

import g7.Y_2;

import kotlin.jvm.functions.Function0;

import s8.J_2;

// Groups several small suppliers; kind selects which one runs.
public final class ProviderFunction implements Function0 {
    public final int kind;
    public final Object target;

    public ProviderFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                a8.i_2.a_2 builder = (a8.i_2.a_2) this.target;
                return builder.g.I0(builder.this$0);
            }
            case 1: {
                Y_2 property = (Y_2) this.target;
                return new Y_2.a_2<>(property);
            }
            default: {
                p7.w packageView = (p7.w) this.target;
                p7.z_2 container = packageView.c;
                // Runs container.H0() before container.s is read, so whatever H0 does happens
                // before the lazy value is taken.
                container.H0();
                return J_2.i((p7.m_2) container.s.getValue(), packageView.d);
            }
        }
    }
}
