@file:JvmName("FragmentStaticForms")

package app.ui3

import androidx.fragment.app.Fragment

/*
 * The fragment extensions of FragmentUiKt in the form callers write them with the fragment first:
 * enableSearch(fragment) does what fragment.enableSearch() does.
 */

fun enableSearch(fragment: Fragment) = fragment.enableSearch()
