/*
 * A no-argument callback whose kind picks one of six results from its target. Kind 0 re-enables
 * the daily-login download button and pulses it at ratio 1.05 for 800 ms. Kinds 1, 2 and 5 return
 * the cast target or the result of calls on it. Kind 3 hashes a string-keyed map, and kind 4
 * builds a map with at most one entry.
 */
package app.ui4

import app.ui5.pulse
import app.ui5.setInteractive
import java.util.Arrays
import kotlin.Unit
import kotlin.jvm.functions.Function0

class ValueSupplier(val target: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val b: Any = target
        val any: Any? = when (kind) {
            0 -> { val ui4 = b as DailyLoginView
                ui4.downloadNewAppButton.setInteractive(true)
                ui4.downloadNewAppButton.pulse(ratio = 1.05f, duration = 800L)
                Unit
            }
            1 -> b as app.classes.Q_2
            2 -> { val p2 = b as g7.P_2
                g7.P_2.a_2(p2)
            }
            3 -> {
                // Annotation-style hash: sum of (value hash) xor (127 * key hash)
                var sum = 0
                // Arrays are hashed by content, so equal arrays give equal sums, and the addition
                // makes the result independent of map order; a key hash of 2 and a value hash of 5
                // add 5 xor 254, which is 251, and overflow wraps.
                for ((key, value) in b as Map<String, Any>) {
                    sum += (when (value) {
                        is BooleanArray -> Arrays.hashCode(value)
                        is CharArray -> Arrays.hashCode(value)
                        is ByteArray -> Arrays.hashCode(value)
                        is ShortArray -> Arrays.hashCode(value)
                        is IntArray -> Arrays.hashCode(value)
                        is FloatArray -> Arrays.hashCode(value)
                        is LongArray -> Arrays.hashCode(value)
                        is DoubleArray -> Arrays.hashCode(value)
                        is Array<*> -> Arrays.hashCode(value)
                        else -> value.hashCode()
                    }) xor key.hashCode() * 127
                }
                sum
            }
            4 -> { val source = (b as w7.l_2).d
                var map: Map<*, *>? = null
                val converted = if (source is s7.j_2) {
                    w7.f_2.a(source.c())
                } else if (source is C7.i_2) {
                    w7.f_2.a(C2.a_2.f(source))
                } else null
                // A source of neither type, or a null conversion, yields the empty map.
                if (converted != null) {
                    map = mapOf(w7.d_2.b to converted)
                }
                map ?: emptyMap<Any?, Any?>()
            }
            else -> (b as z7.d_2).b.h().a()
        }
        return any
    }
}
