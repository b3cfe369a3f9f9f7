package app.ui5

import android.view.View
import androidx.fragment.app.Fragment
import com.jaldavan.madfut.MainActivity

/** Lookups a screen makes on the activity that shows it. */
object FragmentExtensions {
    /** The activity's bottom navigation bar, which full-screen modes hide. */
    @JvmStatic
    fun getBottomBar(fragment: Fragment): View = (fragment.requireActivity() as MainActivity).navBar
}
