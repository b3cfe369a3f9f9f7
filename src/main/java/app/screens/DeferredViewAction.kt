/*
 * Runs one of many small deferred UI actions, picked by an integer case index, against a target
 * passed in as Any?. Each branch casts the target to the type it expects and then either performs
 * side effects and returns Unit, or returns what it looked up or built: a view, a list of views
 * resolved by name, a GestureDetector or a decoded drawable. The largest branch decodes an image
 * in two BitmapFactory passes, applying EXIF flip and rotation, sampling and density scaling.
 */
package app.screens

import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.backup.RestoreBackupAction
import app.backup2.AdManager
import app.cards2.LtmPointsHolder
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftMenuFragment
import app.draft2.DraftSummaryFragment
import app.draft2.MatchUiUpdater
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.jalveto.JalveToFragment
import app.market.FragmentNavigator
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecRanksFragment
import app.tasks.DeferredTask
import app.toggle.ToggleFragment
import app.trading.TradingFragment
import app.ui.filters.ColorFilterFragment
import app.ui3.EmojiView
import app.ui5.ResourceUtils
import app.ui5.removeFromParent
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.models.UserInfo
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TradingCard
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import M8.`E_2$a`
import app.fragments.rootView

/**
 * Both fields are fixed at construction, so an instance always runs the same branch; a target of
 * the wrong type makes invoke throw ClassCastException from that branch's cast. Any index without
 * its own branch, such as 0 or 1, falls to the final else.
 */
class DeferredViewActionInternals(val target: Any?, val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        19 -> {
            val fragment = target as JalveToFragment
            fragment.hideButtons()
            fragment.stopTimer()
            // The higher button is recorded as the last result and switched to its orange image
            // only after the buttons are hidden and the timer stopped, and refreshRound runs last.
            fragment.lastResultImage = fragment.higherButton
            fragment.higherButton.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_button_higher_orange"))
            fragment.refreshRound()
            Unit
        }
        8 -> {
            val fragment = target as SimulationFragment
            fragment.winLottieArea.setInvisible(true)
            fragment.centerTimeline()
            Unit
        }
        17 -> (target as TeldeRixSquadFragment).rootView.findViewById<View>(R.id.cardDeckPrevious)
        18 -> (target as ColorFilterFragment).view.findViewById<RecyclerView>(R.id.colorList)

        7 -> (target as MatchUiUpdater).rootView.findViewById<View>(R.id.cardSeven)
        2 -> (target as BackupFragment).rootView.findViewById<View>(R.id.closeButton)
        9 -> (target as GaldeRexFragment).rootView.findViewById<View>(R.id.cardSeven)
        3 -> (target as DraftFragment).rootView.findViewById<ImageView>(R.id.tcLayoutButton)
        // Each invocation wraps a new swipe listener in a new GestureDetector built on the main
        // activity rather than reusing one.
        12 -> ZalbeDorFragment.ZalbeDorSwipeListener(target as ZalbeDorFragment
        ).let { GestureDetector(AppServices.getMainActivity(), it) }

        13 -> (target as LtmPointsHolder).itemView.findViewById<TextView>(R.id.modifierLargerText)
        14 -> (target as FatalMenuFragment).rootView.findViewById<ImageView>(R.id.settingsButton)
        20 -> (target as ZenneTecFragment).rootView.findViewById<View>(R.id.stopButton)
        22 -> (target as ZenneTecRanksFragment).rootView.findViewById<ProgressBar>(2131298713)

        10 -> {
            (target as View).removeFromParent()
            Unit
        }
        26 -> {
            (target as EmojiView).removeFromParent()
            Unit
        }
        27 -> C2.a_2.f(target as i1.i_2.a_2)

        4 -> {
            val fragment = target as DraftLeaguesFragment
            listOf(fragment.firstTabLabel, fragment.secondTabLabel, fragment.tabIndicatorLabel)
        }

        5 -> {
            val fragment = target as DraftMenuFragment
            (1..3).map { "cupsRewardAmount$it" }.map {
                fragment.rootView.findViewById<TextView>(
                    ResourceUtils.getViewId(it)
                )
            }
        }
        21 -> {
            val fragment = target as ZenneTecMenuFragment
            (1..3).map { "ltmCard$it" }.map {
                fragment.rootView.findViewById<CardSmall>(
                    ResourceUtils.getViewId(it)
                )
            }
        }
        15 -> {
            val fragment = target as FatalMyClubSquadFragment
            (1..2).map { "boostLabel$it" }.map {
                fragment.rootView.findViewById<TextView>(
                    ResourceUtils.getViewId(it)
                )
            }
        }
        16 -> {
            val fragment = target as PlayerPickFragment
            (1..2).map { "bigCard$it" }.map {
                fragment.rootView.findViewById<CardBig>(
                    ResourceUtils.getViewId(it)
                )
            }
        }
        24 -> {
            val fragment = target as TradingFragment
            (1..3).map { "cardRight$it" }.map {
                fragment.requireRootView().findViewById<TradingCard>(
                    ResourceUtils.getViewId(it)
                )
            }
        }
        6 -> {
            val fragment = target as DraftSummaryFragment
            listOf(fragment.fatalButton, fragment.chemistryIcon, fragment.leaguesIcon)
        }
        11 -> {
            (target as GaldeRexSquadsFragment).rootView.findViewById<TextView>(R.id.currentRound)
        }

        23 -> {
            val fragment = target as ToggleFragment
            if (fragment.isToggled) {
                fragment.toggleOff()
            } else {
                fragment.toggleOn()
            }
            Unit
        }

        25 -> {
            (target as AdManager).apply {
                interstitialLoading = false
                loadInterstitial()
            }
            Unit
        }
        28 -> {
            // The stream from decoder.a.source() is wrapped in i1.b_2.a_2 and then H4.A_2.d, and
            // every later read goes through that wrapped source.
            val decoder = target as i1.b_2
            val options = BitmapFactory.Options()
            val requestOptions = decoder.b
            val source = decoder.a.source()
            val trackingSource = i1.b_2.a_2(source)
            val bufferedSource = H4.A_2.d(trackingSource)
            // With inJustDecodeBounds set, BitmapFactory fills outWidth, outHeight, outMimeType
            // and outConfig without allocating pixels; this pass and the EXIF read each use a
            // stream built on bufferedSource.e(), while the real decode reads bufferedSource
            // itself.
            options.inJustDecodeBounds = true
            val boundsSource = bufferedSource.e()
            BitmapFactory.decodeStream(`E_2$a`(boundsSource), null, options)
            // After this pass, after the orientation read and after the full decode, a non-null
            // trackingSource.a is thrown, so decoding stops even when BitmapFactory itself
            // returned normally.
            val boundsException = trackingSource.a
            if (boundsException != null) {
                throw boundsException
            }
            options.inJustDecodeBounds = false
            i1.n_2.a
            val outMimeType = options.outMimeType
            val orientation: i1.j_2
            // EXIF orientation is read only when decoder.d.a accepts the MIME type found by the
            // bounds pass; otherwise the fixed i1.j_2.c is used.
            if (decoder.d.a(outMimeType)) {
                h0.a_2.l
                val exifSource = bufferedSource.e()
                val exifStream = `E_2$a`(exifSource)
                val exif = h0.a_2(i1.k_2(exifStream))
                val flipAttribute = exif.c("Orientation")
                // A missing Orientation tag, or one that fails to parse as a number, counts as
                // value 1, giving no flip and no rotation.
                val flipValue = if (flipAttribute != null) {
                    try {
                        flipAttribute.e(exif.e)
                    } catch (e: NumberFormatException) {
                        1
                    }
                } else {
                    1
                }
                // In the EXIF orientation scheme values 2, 4, 5 and 7 are the mirrored ones; value
                // 7, for example, gives flipped true and, below, a 90 degree rotation.
                val exifFlipped = flipValue == 2 || flipValue == 7 || flipValue == 4 || flipValue == 5
                val rotationAttribute = exif.c("Orientation")
                val rotationValue = if (rotationAttribute != null) {
                    try {
                        rotationAttribute.e(exif.e)
                    } catch (e: NumberFormatException) {
                        1
                    }
                } else {
                    1
                }
                // The same tag maps to degrees: 3 and 4 to 180, 5 and 8 to 270, 6 and 7 to 90, and
                // 1, 2 or anything else to 0.
                val exifRotation = when (rotationValue) {
                    3, 4 -> 180
                    5, 8 -> 270
                    6, 7 -> 90
                    else -> 0
                }
                orientation = i1.j_2(exifFlipped, exifRotation)
            } else {
                orientation = i1.j_2.c
            }
            val rotation = orientation.b
            val flipped = orientation.a
            val orientationException = trackingSource.a
            if (orientationException != null) {
                throw orientationException
            }
            options.inMutable = false
            val colorSpaceKey = t1.j_2.c
            val colorSpace = h1.g_2.b(requestOptions, colorSpaceKey)
            val context = requestOptions.a
            if (colorSpace != null) {
                options.inPreferredColorSpace = h1.g_2.b(requestOptions, colorSpaceKey)
            }
            options.inPremultiplied = h1.g_2.b(requestOptions, t1.j_2.d)

            var config: Bitmap.Config? = h1.g_2.b(requestOptions, t1.j_2.b)
            // A flip or rotation later draws the bitmap through a Canvas onto a new bitmap created
            // with the decoded config, and HARDWARE bitmaps cannot back a Canvas, so a missing or
            // HARDWARE config becomes ARGB_8888 whenever a transform follows.
            if ((flipped || rotation > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                config = Bitmap.Config.ARGB_8888
            }
            // JPEG data has no alpha channel, so when the t1.j_2.g option holds, an ARGB_8888 JPEG
            // decodes as RGB_565 at two bytes per pixel instead of four.
            if (h1.g_2.b(requestOptions, t1.j_2.g) && config == Bitmap.Config.ARGB_8888 &&
                options.outMimeType == "image/jpeg"
            ) {
                config = Bitmap.Config.RGB_565
            }
            val outConfig = options.outConfig
            // A source whose bounds pass reported RGBA_F16 keeps that format unless HARDWARE was
            // requested; otherwise the config chosen above is used, possibly null.
            options.inPreferredConfig =
                if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }
            val outWidth = options.outWidth
            // Zero or negative bounds give no usable size, and the else branch then decodes at
            // full size with no sampling or scaling.
            if (outWidth > 0 && options.outHeight > 0) {
                val outHeight = options.outHeight
                // Dimensions are swapped for a quarter turn so they describe the image as it will
                // appear: a 4000 by 3000 photo rotated 90 is sized as 3000 by 4000.
                val srcWidth = if (rotation != 90 && rotation != 270) outWidth else outHeight
                val srcHeight = if (rotation != 90 && rotation != 270) outHeight else outWidth
                val size = requestOptions.b
                val scale = requestOptions.c
                // Width and height of the target size, packed into the high and low 32 bits
                val dstSize = i1.h.a(srcWidth, srcHeight, size, scale, h1.g_2.b(requestOptions, t1.g_2.b))
                val dstWidth = (dstSize shr 32).toInt()
                val dstHeight = (dstSize and 0xffffffffL).toInt()
                // inSampleSize works in powers of two, so each ratio is rounded down to one: a
                // 3000 by 4000 source and a 1000 by 1000 target give highestOneBit(3) = 2 and
                // highestOneBit(4) = 4; scale mapping 1 keeps the smaller, 2, and mapping 2 the
                // larger, 4.
                val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                val scaleMapping = i1.h.a_2.`$SwitchMap$u1$e_2`
                var sampleSize = when (scaleMapping[scale.ordinal]) {
                    1 -> Math.min(widthSample, heightSample)
                    2 -> Math.max(widthSample, heightSample)
                    else -> throw NoWhenBranchMatchedException()
                }
                // A source smaller than the target gives an integer ratio of 0 and
                // highestOneBit(0) = 0, so the sample size is raised to 1, meaning no subsampling.
                if (sampleSize < 1) {
                    sampleSize = 1
                }
                options.inSampleSize = sampleSize
                val sampleDouble = sampleSize.toDouble()
                // With sample 2 the example decodes at 1500 by 2000, so widthScale is 1000 / 1500
                // ≈ 0.667 and heightScale 1000 / 2000 = 0.5; mapping 1 then takes the larger,
                // 0.667.
                val widthScale = dstWidth / (srcWidth / sampleDouble)
                val heightScale = dstHeight / (srcHeight / sampleDouble)
                var scaleFactor = when (scaleMapping[scale.ordinal]) {
                    1 -> Math.max(widthScale, heightScale)
                    2 -> Math.min(widthScale, heightScale)
                    else -> throw NoWhenBranchMatchedException()
                }
                // An INEXACT request never enlarges: any factor above 1.0 is capped at 1.0, which
                // the next lines treat as unscaled.
                if (requestOptions.d == u1.b_2.INEXACT && scaleFactor > 1.0) {
                    scaleFactor = 1.0
                }
                val unscaled = scaleFactor == 1.0
                options.inScaled = !unscaled
                // BitmapFactory scales by inTargetDensity / inDensity, so one side is pinned at
                // Int.MAX_VALUE and the other is computed through A6.e_2.g from Int.MAX_VALUE and
                // scaleFactor, letting the ratio of the two carry the factor.
                if (!unscaled) {
                    if (scaleFactor > 1.0) {
                        options.inDensity = A6.e_2.g(Int.MAX_VALUE / scaleFactor)
                        options.inTargetDensity = Int.MAX_VALUE
                    } else {
                        options.inDensity = Int.MAX_VALUE
                        options.inTargetDensity = A6.e_2.g(Int.MAX_VALUE * scaleFactor)
                    }
                }
            } else {
                options.inSampleSize = 1
                options.inScaled = false
            }
            // If decoding throws, bufferedSource and the error are passed to C2.c_2.d in the
            // finally block before the same error propagates; on success the source is closed on
            // the next statement.
            var bitmap: Bitmap? = try {
                BitmapFactory.decodeStream(`E_2$a`(bufferedSource), null, options)
            } catch (e1: Throwable) {
                try {
                    throw e1
                } finally {
                    C2.c_2.d(bufferedSource, e1)
                }
            }
            bufferedSource.close()
            val decodeException = trackingSource.a
            if (decodeException != null) {
                throw decodeException
            }
            if (bitmap == null) {
                throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
            }
            // Tagging the bitmap with the screen density lets a BitmapDrawable draw it at one
            // bitmap pixel per device pixel instead of rescaling it.
            bitmap.density = context.resources.displayMetrics.densityDpi
            if (flipped || rotation > 0) {
                // Flip and rotation are both applied about the centre, then the mapped bounds are
                // shifted back to the origin: a 400 by 300 bitmap rotated 90 maps to left 50, top
                // -50, so it is translated by (-50, 50) onto a new 300 by 400 bitmap.
                val matrix = Matrix()
                val centerX = bitmap.width / 2.0f
                val centerY = bitmap.height / 2.0f
                if (flipped) {
                    matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                }
                if (rotation > 0) {
                    matrix.postRotate(rotation.toFloat(), centerX, centerY)
                }
                val rectF =
                    RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                matrix.mapRect(rectF)
                val left = rectF.left
                if (left != 0.0f || rectF.top != 0.0f) {
                    matrix.postTranslate(-left, -rectF.top)
                }
                val transformed = if (rotation != 90 && rotation != 270) {
                    val bitmapConfig = bitmap.config
                    Bitmap.createBitmap(
                        bitmap.width,
                        bitmap.height,
                        bitmapConfig ?: Bitmap.Config.ARGB_8888,
                    )
                } else {
                    val bitmapConfig = bitmap.config
                    Bitmap.createBitmap(
                        bitmap.height,
                        bitmap.width,
                        bitmapConfig ?: Bitmap.Config.ARGB_8888,
                    )
                }
                Canvas(transformed).drawBitmap(bitmap, matrix, i1.n_2.a)
                bitmap.recycle()
                bitmap = transformed
            }
            val resources = context.resources
            val drawable = h1.m_2.b(BitmapDrawable(resources, bitmap))
            // The result counts as sampled when subsampling dropped pixels or density scaling
            // resized them, so a full-size decode gives false.
            val isSampled = options.inSampleSize > 1 || options.inScaled
            i1.g_2(drawable, isSampled)
        }

        else -> {
            val holder = target as app.core.realm.G_2
            val accessor = holder.c
            accessor.c().t()
            val pointer = holder.b
            val owner = holder.a
            v6.o0_2(pointer, accessor, owner)
        }
    }
}
