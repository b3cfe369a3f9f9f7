/*
 * Orders items by switching on sortField, and each branch reads cardStat as a different comparator
 * or stat source. Branches 0 and 1 use their own tiebreak only when the SortComparator returns 0.
 */
package ai

import app.squad.SortComparator
import app.ui2.GaldeRexChooseDialog
import com.jaldavan.madfut.realm.Player

class PlayerComparator(
    val cardStat: Any,
    val sortField: Int,
) : Comparator<Any> {

    override fun compare(c1: Any, c2: Any): Int {
        return when (sortField) {
            0 -> {
                val base = (cardStat as SortComparator).compare(c1, c2)
                if (base == 0) {
                    // A tie is broken by the Int at index 2, read from c2 first so that larger
                    // values sort earlier.
                    val i1 = (c2 as List<*>)[2] as Int
                    val i2 = (c1 as List<*>)[2] as Int

                    compareValues(i1, i2)
                } else
                    base
            }

            1 -> {
                val base = (cardStat as SortComparator).compare(c1, c2)
                if (base == 0) {
                    // A tie falls back to ascending order of each Triple's first element.
                    val i1 = (c1 as Triple<*, *, *>).first as Comparable<*>
                    val i2 = (c2 as Triple<*, *, *>).first as Comparable<*>
                    compareValues(i1, i2)
                } else
                    base
            }

            2 -> {
                val cand1 = c1 as e4.c_2
                val cand2 = c2 as e4.c_2
                c4.k_2.c(cand1.d != null && cand2.d != null)
                val k1 = h4.m_2(cand1.d, cand1.b.a)
                val k2 = h4.m_2(cand2.d, cand2.b.a)
                (cardStat as e4.f_2).b.compare(k1, k2)
            }

            else -> {
                // The operands are swapped here too, so higher values of the dialog's chosen
                // cardStat sort first.
                val s1 = (c2 as Player).getStat((cardStat as GaldeRexChooseDialog).cardStat)
                val s2 = (c1 as Player).getStat(cardStat.cardStat)
                compareValues(s1, s2)
            }
        }
    }
}
