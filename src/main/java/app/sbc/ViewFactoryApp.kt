/*
 * ViewFactory runs one fixed action picked by kind against an owner, which each branch casts to
 * the type it needs. Kind 24 takes a chosen card into trading or refuses it, and kind 3 captures
 * the screen into a square image, saves it to storage and the gallery, puts the mode's controls
 * back and offers it to a sharing app. Kinds 13 and 27 only refresh an overlay or look up a view,
 * and unknown kinds return null.
 */
package app.sbc

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import app.autoclick.OverlayHost
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.backup2.ScreenshotFooter
import app.ui.views.ConditionView
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import java.io.File
import java.io.FileOutputStream

/**
 * The app's kinds of the dispatcher (the others, ViewFactoryInternals, stay out of the build).
 * Side-effect kinds return Unit, and lookup kinds return the view they find. The owner must match
 * the type cast in its branch.
 */
class ViewFactory(private val owner: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            24 -> {
                // Trading's pick from my cards: the card fills the trading slot whose add button
                // was pressed, and the trading screen comes back.
                val bind = owner as com.jaldavan.madfut.realm.Player
                // The keyboard is hidden before the checks, so it closes even when the card is
                // refused or the trade is locked.
                app.ui5.KeyboardUtils.hide(AppServices.mainActivity.getSearchView().editText)
                when {
                    // An untradeable card only shows the message and stays on screen. A locked
                    // trade goes back without taking the card.
                    !bind.isPackableAndTradable() -> AppServices.loginDialog.show(string = "This card can't be traded.")
                    AppServices.tradingFragment.leftLocked -> app.market.FragmentNavigator.navigateBack(7, null)
                    else -> {
                        // The slot is nullable, so with no slot the card is dropped but the screen
                        // still goes back.
                        AppServices.tradingFragment.tradingCard?.set(bind)
                        app.market.FragmentNavigator.navigateBack(7, null)
                    }
                }
                return Unit
            }
            3 -> {
                // Screenshot of the content view, centered on a square white canvas, saved and shared
                val activity = owner as ScreenshotFooter; val view = AppServices.mainActivity.getWindow().getDecorView().findViewById<View>(android.R.id.content)!!
                val bitmap = view.drawToBitmap(Bitmap.Config.ARGB_8888)
                // The canvas side is the view's height, so a 1080 x 2340 capture gives a 2340 x
                // 2340 square.
                val bitmap_footer = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)
                bitmap_footer.eraseColor(Color.WHITE)
                val canvas = Canvas(bitmap_footer)
                val paint = Paint()
                // Half the spare width centres the capture: (2340 - 1080) / 2 = 630 px from the
                // left. A view wider than it is tall gives a negative offset, and its sides are
                // cut off.
                val width = (canvas.getWidth() - bitmap.getWidth()) / 2
                canvas.drawBitmap(bitmap, width.toFloat(), 0.0.toFloat(), paint)
                // Detaching the bitmap ends drawing on the canvas before bitmap_footer is
                // compressed.
                canvas.setBitmap(null)
                val screenshotsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots"
                val file = File(screenshotsPath)
                // The mkdirs result is not checked; a folder that can't be made shows up as an
                // exception in the write below.
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The name is fixed, so each screenshot replaces the previous file.
                val file2 = File(screenshotsPath, "MyScreenshot.png")
                // A failed write or gallery insert is printed, and the share below is then
                // skipped.
                var saved = true
                try {
                    FileOutputStream(file2).use { fileOutputStream ->
                        bitmap_footer.compress(Bitmap.CompressFormat.PNG, 70, fileOutputStream)
                        // The gallery gets its own copy through MediaStore. If this insert throws,
                        // saved is still set to false even though the file was already written.
                        MediaStore.Images.Media.insertImage(AppServices.mainActivity.contentResolver, bitmap_footer, "", "")
                        fileOutputStream.flush()
                    }
                } catch (e: Exception) {
                    saved = false
                    e.printStackTrace()
                }
                // The footer and the mode's buttons are set here whether or not saving worked,
                // before the early return.
                val footer = activity.footerImage
                if (footer != null) {
                    ViewExtensions.setInvisible(footer, true)
                }
                when (AppState.mode) {
                    GameMode.squadBuilder -> ViewExtensions.setInvisible(AppServices.getSquadBuilderFragment().formationButton, false)
                    GameMode.draft -> {
                        ViewExtensions.setInvisible(AppServices.draftFragment.getBenchButton(), false)
                        ViewExtensions.setInvisible(AppServices.draftFragment.getBenchScrollView(), false)
                    }
                    GameMode.sbc -> {
                        // The two flags are opposite, so the conditions and completed buttons
                        // always take opposite states.
                        ViewExtensions.setInvisible(AppServices.sbcFragment.conditionsButton, AppState.draftController.hasEnoughCards())
                        ViewExtensions.setInvisible(AppServices.sbcFragment.completedButton, !AppState.draftController.hasEnoughCards())
                    }
                    else -> {}
                }
                if (!saved) {
                    return Unit
                }
                // FileProvider turns file2 into a content URI that the receiving app can read. The
                // authority has to match a provider declared by the app.
                val forFile = FileProvider.getUriForFile(AppServices.mainActivity, "com.jaldavan.madfut.provider", file2)
                val intent = Intent()
                intent.setAction("android.intent.action.SEND")
                intent.setType("image/*")
                intent.putExtra("android.intent.extra.SUBJECT", "")
                intent.putExtra("android.intent.extra.TEXT", "")
                intent.putExtra("android.intent.extra.STREAM", forFile)
                try {
                    AppServices.mainActivity.startActivity(intent)
                    // The toast only shows when startActivity does not throw. No chooser is built,
                    // so the system picks the app or asks.
                    AppServices.messageToast.show(string = "Screenshot saved to gallery")
                } catch (e2: ActivityNotFoundException) {
                    AppServices.messageToast.show(string = "No App Available")
                }
                // This is only a hint to collect the two full-size bitmaps. It is skipped on the
                // unsaved return.
                System.gc()
                return Unit
            }
            13 -> {
                (owner as OverlayHost).refresh()
                return Unit
            }
            27 -> {
                // findViewById gives null when the view has no ivBasket child.
                return (owner as ConditionView).findViewById<ImageView>(R.id.ivBasket)
            }
            else -> return null
        }
    }
}
