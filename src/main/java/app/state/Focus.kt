/*
 * Gives each integer-coded focus a color, a verb label and a mirrored opposite.
 */
package app.state

import com.jaldavan.madfut.R
import app.ui5.AppUtils

enum class Focus(val raw: Int) {
    attack(0), control(1), defense(2), total(3);

    companion object {
        fun from(value: Int): Focus = values().firstOrNull { it.raw == value } ?: defense
        fun fromValue(value: Int): Focus = from(value)
    }

    val color: Int get() = AppUtils.getColorCompat(when (this) {
        defense -> R.color.vote_primary
        control -> R.color.vote_500
        else -> R.color.accent_400
    })

    /**
     * 2 minus raw: attack and defense swap, control maps to itself, and total gives -1, so it
     * falls back to defense.
     */
    val opposite: Focus get() = from(2 - raw)

    val verb: String get() = (if (this == defense) "DEFEND" else name.uppercase())
}
