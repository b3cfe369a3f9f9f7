/*
 * Shows a screenshot footer image over the screen once storage write permission is granted, or
 * asks for that permission otherwise. On a granted call, showFooter hides the given picker view,
 * creates the footer image on first use and reuses it afterwards, and hides controls chosen by
 * AppState.lastValue. It then posts ViewFactory(this, 3) to the main thread. The two fields keep
 * the last picker and the single footer image across calls.
 */
package app.backup2

import android.Manifest
import android.content.pm.PackageManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.draft.AppServices
import app.text.ImageLoader
import app.ui3.OptionPickerView
import app.ui5.AppUtils
import app.ui5.setInvisible
import app.market.FragmentNavigator
import app.state.AppState
import app.state.ScreenMetrics
import app.sbc.ViewFactory

class ScreenshotFooter {
    /**
     * Assigned before the permission check, so it keeps the picker even on a call that only
     * requests permission.
     */
    var view: OptionPickerView? = null
    /**
     * Created only on the first granted call, so its size and position come from the screen
     * metrics at that moment.
     */
    var footerImage: ImageView? = null

    fun showFooter(view: OptionPickerView) {
        this.view = view
        // The footer is shown only when the permission is granted and no rationale is pending; any
        // other result goes to the request branch and hides nothing.
        if (ContextCompat.checkSelfPermission(
                AppServices.mainActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && !AppServices.mainActivity.shouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            view.let { it.setInvisible(true) }
            if (footerImage == null) {
                val width: Float = ScreenMetrics.rowCount * 0.60f
                // This value only sets the y offset below; the layout size comes from width alone.
                val height: Float = (ScreenMetrics.rowCount * 0.80f)
                this.footerImage = ImageView(AppServices.mainActivity).apply {
                    // The width is 2.9770114 times the height. For example, rowCount 100
                    // gives width 60, so the params are 178 x 60 px.
                    layoutParams = ConstraintLayout.LayoutParams(
                        (width * 2.9770114f).toInt(),
                        width.toInt()
                    )
                    x = AppUtils.dpToPx(10).toFloat()
                    // This places the top edge rowCount * 0.80 above the screen height. For
                    // example, 80 above it for a row count of 100.
                    y = (ScreenMetrics.screenHeight - height)
                    ImageLoader.load("screenshot_footer", this)
                    // This runs inside the null check, so the root layout gets the view only once.
                    AppServices.mainActivity.rootLayout.addView(this)
                }
            }
            // Runs on every granted call, so a reused footer becomes visible again.
            footerImage?.setInvisible(false)
            // Hide relevant elements
            when (AppState.lastValue) {
                "SBC" -> {
                    AppServices.sbcFragment.conditionsButton.setInvisible(true)
                    AppServices.sbcFragment.completedButton.setInvisible(true)
                }
                "Draft" -> {
                    AppServices.draftFragment.getBenchButton().setInvisible(true)
                    AppServices.draftFragment.getBenchScrollView().setInvisible(true)
                }
                "SquadBuilder" -> {
                    // Any value of AppState.lastValue other than the three listed hides no
                    // controls.
                    AppServices.squadBuilderFragment.formationButton.setInvisible(true)
                }
            }
            // Posted to the main thread after the hiding above, with this footer instance and the
            // value 3.
            FragmentNavigator.runOnMain {
                ViewFactory(this, 3)()
            }
        } else {
            // showFooter does not wait for the answer; nothing is hidden or shown on this path.
            AppServices.mainActivity.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                313
            )
        }
    }
}
