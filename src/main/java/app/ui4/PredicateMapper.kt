/*
 * Casts its argument to g_2 and returns f_2.a_2.a of that entry's a, whatever kind holds.
 */
package app.ui4

import android.view.View
import N8.f_2
import N8.g_2

public class PredicateMapperInternals(val kind: Int) : (Any?) -> Any? {

    public override fun invoke(p0: Any?): Any? {
        when (this.kind) {
            else -> {
                val entry = p0 as g_2
                f_2.f
                return f_2.a_2.a(entry.a)
            }
        }
    }
}
