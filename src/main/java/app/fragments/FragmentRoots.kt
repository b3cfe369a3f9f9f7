package app.fragments

import android.view.View
import androidx.fragment.app.Fragment

/*
 * The root view a screen returned from onCreateView, in the forms the view lookups of the screens
 * ask for it (a screen that declares its own member is used through that member).
 */
val Fragment.rootView: View get() = requireView()

@JvmName("rootViewFn")
fun Fragment.getRootView(): View = requireView()

val Fragment.rootViewOrThrow: View get() = requireView()

@JvmName("rootViewOrThrowFn")
fun Fragment.rootViewOrThrow(): View = requireView()

fun Fragment.requireRootView(): View = requireView()
