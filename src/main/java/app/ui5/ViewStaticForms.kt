/*
 * Each function passes its arguments on unchanged and in order to one view extension or helper,
 * and returns that call's result. Nothing is stored between calls. @file:JvmName makes Java see
 * them as static methods of a class named ViewStaticForms.
 */
@file:JvmName("ViewStaticForms")

package app.ui5

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.gms.ads.AdView

/*
 * The view extensions of ViewExt, ImageViewKt and AdViewKt in the form callers write them with the
 * view first: setInvisible(view, true) does what view.setInvisible(true) does.
 */

fun setInvisible(view: View, invisible: Boolean) = view.setInvisible(invisible)

fun setInteractive(view: View, interactive: Boolean) = view.setInteractive(interactive)

fun setGone(view: View, gone: Boolean) = view.setGone(gone)

fun setScale(view: View, scale: Float) = view.setScale(scale)

fun removeFromParent(view: View) = view.removeFromParent()

fun setImageOrResource(view: ImageView, any: Any?) = view.setImageOrResource(any)

fun setImageOrResourceSafe(view: ImageView, any: Any?) = view.setImageOrResourceSafe(any)

fun toggleBanner(adView: AdView) = adView.toggleBanner()

/**
 * This calls BannerHelper.showBanner directly, not an AdView extension, and hands it the mask as
 * given.
 */
fun updateBanner(adView: AdView, mask: Int) = app.ui3.BannerHelper.showBanner(adView, mask)

fun showBanner(adView: AdView) = adView.showBanner()

fun animateProgressDefault(bar: ProgressBar, from: Int, to: Int, durationMs: Number) = bar.animateProgressDefault(from, to, durationMs)

fun trackImpression(view: View, name: String) = view.trackImpression(name)

fun setClickActionWithView(view: View, onClick: (View) -> Unit) = view.setClickActionWithView(onClick)

/**
 * The RecyclerView and the position go to the extension as they are.
 */
fun smoothScrollWhenLaidOut(recyclerView: androidx.recyclerview.widget.RecyclerView, position: Int) =
    recyclerView.smoothScrollWhenLaidOut(position)

fun setMaskSafe(layout: com.jaldavan.madfut.customViews.MaskableFrameLayout, drawable: android.graphics.drawable.Drawable?) =
    layout.setMaskSafe(drawable)
