package util

import android.view.View
import app.model.AnimationType
import app.ui3.showWithSlide

/** Shows a dialog view sliding in: the argument order the Fatal screens write for app.ui3.showWithSlide. */
fun animateDialogIn(mask: Int, dur: Long, vw: View, inView: View, outView: View?, inView1: View?, slide: AnimationType?, callback: () -> Unit) =
    showWithSlide(mask, dur, slide, vw, inView, outView, inView1, callback)
