package app.fragments

import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import app.ui5.scaleWithDefaults
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

/**
 * Lazy initializer shared by several screens; [caseIndex] selects which view or action is produced
 * for [target]: the cases the app constructs (the others stay in LazyViewProviderInternals).
 */
internal class LazyViewProvider(
    private val target: Any,
    private val caseIndex: Int,
) : () -> Any? {
        override fun invoke(): Any? {
            val t = target
            return when (caseIndex) {
        1 -> (t as app.fragments.PlayerPickFragment).rootView.findViewById<TextView>(R.id.max_button)
        // This scales the card to 1.0 over 300 ms with an accelerate-decelerate curve.
        14 -> { scaleWithDefaults(t as CardSmall, 1.0f, 300, interpolator = AccelerateDecelerateInterpolator()); Unit }
        else -> null
            }
        }
    }
