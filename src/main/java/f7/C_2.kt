/*
 * Keeps one lazily created a_2 that points back to this C_2. g returns that a_2, and calling a_2
 * as a function passes its argument to call on that same instance.
 */
package f7

class C_2<V>(
   container: y_2, descriptor: l7.M_2
) : H_2<V>(container, descriptor), c7.h_2<V> {

    // Created on first access; concurrent initialization is allowed.
    val p: Lazy<a_2<V>> = lazy(LazyThreadSafetyMode.PUBLICATION) { a_2(this) }

    /**
     * In publication mode, racing threads may each build an a_2, but only the first stored value
     * is returned from then on.
     */
    override fun g(): c7.h_2.a_2<V> = p.value

    class a_2<R>(val j: C_2<R>
    ) : K_2.c_2<R>(), Function1<Any?, Unit> {

        override fun a(): c7.k_2<R> = j

        override fun invoke(o: Any?) {
            // The call goes through j's lazy field rather than this, so it reaches whichever a_2
            // instance j actually stored.
            j.p.value.call(o)
        }

        override fun z(): K_2<R> = j
    }
}
