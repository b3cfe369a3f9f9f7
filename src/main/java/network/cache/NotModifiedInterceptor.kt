/*
 * Both b_2 hooks pass their input through, with one exception. When network.a is 304 and a cached
 * value exists, a builds a new q_2 from network's fields, with headers merged from both d maps and
 * null in the fifth slot.
 */
package network.cache

import core.flags.b_2
import core.flags.n_2
import core.flags.q_2

class NotModifiedInterceptor : b_2 {

    override fun b(cached: q_2): b_2.a_2 {
        return b_2.a_2(cached)
    }

    override fun a(cached: q_2?, network: q_2): b_2.b_3 {
        if (network.a != 304 || cached == null) {
            return b_2.b_3(network)
        }

        // Cached headers first, then the 304 response's headers (lower-cased) on top.
        val mergedMap = mutableMapOf<String, List<String>>()
        // Cached names keep their case, so a duplicate that differs only in case survives.
        cached.d.a.forEach { (name, values) ->
            mergedMap[name] = values.toMutableList()
        }
        network.d.a.forEach { (name, values) ->
            mergedMap[name.lowercase()] = values.toMutableList()
        }

        return b_2.b_3(
            q_2(
                network.a,
                network.b,
                network.c,
                n_2(mergedMap.toMap()),
                null,
                network.f,
            ),
        )
    }
}
