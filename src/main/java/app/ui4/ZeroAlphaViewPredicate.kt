/*
 * Same test: true only when a child's alpha equals 0f exactly.
 */
package app.ui4

import android.view.View

class ZeroAlphaViewPredicate : (View) -> Boolean {
    override fun invoke(child: View): Boolean = child.alpha == 0f
}
