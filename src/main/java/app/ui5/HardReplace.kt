package app.ui5

import androidx.fragment.app.Fragment
import com.jaldavan.madfut.R

/**
 * Replaces the shown screen with [fragment] in the activity's fragment container, without a back
 * stack entry, so back does not return to the screen replaced.
 */
fun Fragment.hardReplace(fragment: Fragment) {
    requireActivity().supportFragmentManager.beginTransaction()
        .replace(R.id.fragment_container, fragment)
        .commitAllowingStateLoss()
}
