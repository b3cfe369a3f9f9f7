@file:JvmName("SlideForms")

package app.ui3

import android.view.View
import app.model.AnimationType

/** showWithSlide with a callback whose result is dropped (the dispatchers return Any?). */
fun showWithSlide(mask: Int, dur: Long, slide: AnimationType?, vw: View, inView: View, outView: View?, inView1: View?, callback: (() -> Any?)?) {
    val done: (() -> Unit)? = callback?.let { action -> { action(); Unit } }
    showWithSlide(mask, dur, slide, vw, inView, outView, inView1, done)
}
