/*
 * Prepares the screen for a screenshot once write-storage permission is held. It hides the given
 * popup and the current screen's controls, shows a footer image near the bottom, then posts a
 * ViewFactory built with this instance onto the main thread. The footer view is made once and kept
 * in a field for later calls; without the permission, the method requests it instead.
 */
package app.squad

import android.Manifest
import android.content.pm.PackageManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.concurrent.postOnMain
import app.storage.Analytics
import app.state.AppState
import app.state.ScreenMetrics
import app.sbc.ViewFactory
import app.ui.views.OptionStackPopup
import app.ui3.setInvisible
import app.util.RandomUtils

class ScreenshotFooter {

    var target: OptionStackPopup? = null
    var footer:ImageView? = null


    fun showScreenshotFooter(target: OptionStackPopup) {
        this.target = target
        // Both checks must pass, meaning the permission is granted and no rationale needs showing;
        // any other case falls to the request in the else branch.
        if (G.a_2.checkSelfPermission(AppServices.mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            !AppServices.mainActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            target.setInvisible(true)
            // The footer is built and added to the root layout only on the first call; later calls
            // just make it visible again.
            if (footer == null) {
                val footerSize = ScreenMetrics.baseSize() * 0.6f
                // With a baseSize of 100, the footer is 60 high and about 178 wide, with its top
                // 80 above the screen bottom, so it ends 20 above it.
                val footerY = ScreenMetrics.screenHeight() - ScreenMetrics.baseSize() * 0.8f
                footer = ImageView(AppServices.mainActivity).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        (footerSize * 2.9770114f).toInt(),
                        (footerSize).toInt()
                    )
                }

                footer!!.x = RandomUtils.dpToPx(10)
                footer!!.y = footerY

                Analytics.loadImage("screenshot_footer", footer!!)

                AppServices.mainActivity.rootLayout().addView(footer)

            }

            footer!!.setInvisible(false)

            // Hide the screen's own controls so they stay out of the screenshot.
            when (AppState.lastValue) {
                "SquadBuilder" -> {
                    AppServices.squadBuilderFragment.formationButton.setInvisible(true)
                }

                "Draft" -> {
                    AppServices.draftFragment.benchButton.setInvisible(true)
                    AppServices.draftFragment.benchScrollView.setInvisible(true)

                }

                "SBC" -> {
                    AppServices.sbcFragment.conditionsButton.setInvisible(true)
                    AppServices.sbcFragment.completedButton.setInvisible(true)
                }
            }

            postOnMain(
                ViewFactory(
                    this,
                    3
                )
            )
        } else {
            AppServices.mainActivity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 313)
        }
    }
}
