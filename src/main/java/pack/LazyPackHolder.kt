/*
 * Defers one of two lookups chosen by kind: kind 0 copies a randomly chosen pack from a
 * PackManager with price -2 and availability 1, and any other kind finds an image view in a
 * ChooseFormationDialog.
 */
package pack

import app.ui4.ChooseFormationDialog
import android.widget.ImageView
import com.jaldavan.madfut.R

class LazyPackHolder(val source: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val host = source as PackManager
            val packKey = listOf("89_special", "random_special_3").random()
            host.packs[packKey]!!.copyWithPriceAndAvailable(-2, 1)
        }
        else -> (source as ChooseFormationDialog).findViewById<ImageView>(R.id.textView37)
    }
}
