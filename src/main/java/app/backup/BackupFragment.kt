/*
 * Builds the backup screen and updates it from the state of AppServices.backupManager. The view is
 * inflated, its handlers are attached and the fragment registers itself only on the first
 * onCreateView; later calls reuse the same rootView. Every onCreateView call then switches on
 * action mode, plays the level bar animation, shows the banner and calls refreshBackupViews.
 * refreshBackupViews picks one of three layouts: loading, no backup data, or a backup to show and
 * restore. The lazy view fields resolve against rootView, so none may be touched before the first
 * inflation.
 */
package app.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.DraftDispatcher
import app.draft.LazyAppFactory
import app.fragments.UiActionLambda
import app.market.AnimatedFragment
import app.state.AppState
import app.storage.Analytics
import app.ui4.ViewLookupLambda
import app.ui5.ResourceUtils
import app.ui5.runOnNextLayout
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setPressFeedback
import app.ui5.showBanner
import app.ui5.toggleActionMode
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

class BackupFragment : AnimatedFragment() {

    /**
     * Assigned once in onCreateView and kept for the fragment's lifetime; its isInitialized check
     * is what stops a second inflation.
     */
    lateinit var rootView: View
    fun root(): View = rootView

    /**
     * Each lookup runs on first access, so it must not be read before rootView is assigned.
     */
    private val titleImage: ImageView by lazy { rootView.findViewById(R.id.title_image) }
    private val dateOfLastBackupTitle: TextView by lazy { rootView.findViewById(R.id.date_of_last_backup_title) }
    private val lastBackupArea: View by lazy { rootView.findViewById(R.id.last_backup_area) }
    private val lastBackupDateText: TextView by lazy { rootView.findViewById(R.id.last_backup_date_text) }
    private val backupNowWarning: View by lazy { rootView.findViewById(R.id.backup_now_warning) }
    val automaticBackupSwitch: ConstraintLayout by lazy { rootView.findViewById(R.id.automatic_backup_switch) }
    /** The switch's track and thumb, which a tap on the switch animates (UiActionLambda kind 3). */
    val automaticBackupSwitchBackground = lazy { rootView.findViewById<ImageView>(R.id.backup_auto_switch_img) }
    private val automaticBackupSwitchThumbView: View by lazy { rootView.findViewById(R.id.backup_auto_switch_btn) }
    fun getAutomaticBackupSwitchThumb(): View = automaticBackupSwitchThumbView
    /**
     * The JvmName gives this View-typed accessor a JVM name separate from the getter generated for
     * the automaticBackupSwitch property.
     */
    @JvmName("automaticBackupSwitchView") fun getAutomaticBackupSwitch(): View = automaticBackupSwitch
    private val backupNowText: View by lazy { rootView.findViewById(R.id.backup_now_text) }
    val backupIcon: ImageView by lazy { rootView.findViewById(R.id.backup_icon) }
    val backupProgressButton: View by lazy { rootView.findViewById(R.id.backup_progress_button) }
    val backupProgressButtonSpinner: ProgressBar by lazy { rootView.findViewById(R.id.backup_progress_button_spinner) }
    val backupProgressButtonLabel: TextView by lazy { rootView.findViewById(R.id.backup_progress_button_label) }
    private val backupProgressIcon: ImageView by lazy { rootView.findViewById(R.id.backup_progress_icon) }
    private val restoreFromBackupButton: View by lazy { rootView.findViewById(R.id.restore_from_backup_button) }
    private val restoreFromBackupImage: ImageView by lazy { rootView.findViewById(R.id.restore_from_backup_image) }
    private val spinner: ProgressBar by lazy { rootView.findViewById(R.id.backup_spinner) }

    private val lazyViewAccessor = lazy { rootView.findViewById<View>(R.id.close_picker_button) }

    /** The form the backup snapshot listener refreshes the screen by. */
    fun refreshBackupState() = refreshBackupViews()

    /**
     * Loading is checked first, so while isLoading is true the loading layout wins even if backup
     * data exists. Each branch sets every toggled view, so no leftover state carries over from an
     * earlier refresh.
     */
    fun refreshBackupViews() {
        titleImage.setImageOrResource(ResourceUtils.getDensityDrawableId("ic_madfut"))
        // Every refresh shows the progress button's label and hides its spinner, whichever branch
        // follows.
        backupProgressButtonLabel.setInvisible(false)
        backupProgressButtonSpinner.setInvisible(true)
        if (AppServices.backupManager.isLoading) {
            dateOfLastBackupTitle.setInvisible(false)
            backupNowWarning.setInvisible(true)
            lastBackupArea.setInvisible(true)
            backupProgressButton.setInteractive(false)
            // Half alpha marks the disabled button; the other branches set it back to 1f because
            // the same views are reused.
            backupProgressButton.alpha = 0.5f
            backupProgressIcon.alpha = 0.5f
            restoreFromBackupButton.setInvisible(true)
            restoreFromBackupImage.setInvisible(true)
            spinner.setInvisible(false)
        } else if (AppServices.backupManager.getYearData().isEmpty()) {
            dateOfLastBackupTitle.setInvisible(true)
            backupNowWarning.setInvisible(false)
            lastBackupArea.setInvisible(true)
            backupProgressButton.setInteractive(true)
            backupProgressButton.alpha = 1f
            backupProgressIcon.alpha = 1f
            restoreFromBackupButton.setInvisible(true)
            restoreFromBackupImage.setInvisible(true)
            spinner.setInvisible(true)
        } else {
            dateOfLastBackupTitle.setInvisible(false)
            backupNowWarning.setInvisible(true)
            lastBackupArea.setInvisible(false)
            // The text is set only in this branch, so it keeps its last value while hidden in the
            // other two.
            lastBackupDateText.text = AppServices.backupManager.formatBackupTime("MMM d, h:mm a")
            backupProgressButton.setInteractive(true)
            backupProgressButton.alpha = 1f
            backupProgressIcon.alpha = 1f
            restoreFromBackupButton.setInvisible(false)
            restoreFromBackupImage.setInvisible(false)
            spinner.setInvisible(true)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Set before logging, so the logged event name is "fragment_Backup".
        AppState.lastValue = "Backup"
        Analytics.getInstance()
                .log("fragment_" + AppState.lastValue)
        // Inflation, registration and handler wiring run only on the first call; repeat calls skip
        // them so handlers are never attached twice.
        if (!::rootView.isInitialized) {
            AppServices.backupFragment = this
            // attachToRoot is false so the fragment machinery, not this call, adds the view to the
            // container.
            rootView = inflater.inflate(R.layout.backup_fragment, container, false)

            backupProgressButton.setPressAnimation(
                    0.98f,
                    onRelease = BackupButtonLambda(this, 1)
            )
            restoreFromBackupButton.setPressAnimation(
                    0.98f,
                    onRelease = DraftDispatcher(6)
            )

            lastBackupArea.setPressFeedback(onRelease = LazyAppFactory(9))

            automaticBackupSwitch.setPressFeedback(
                    0.7f,
                    onRelease = UiActionLambda(this, 3)
            )

            // Deferred until the switch has been laid out, then AutoBackupSwitchLambda of kind 2
            // is invoked once.
            automaticBackupSwitch.runOnNextLayout { AutoBackupSwitchLambda(this, 2)() }
        }
        // These steps run on every call, including when rootView is reused.
        toggleActionMode(true)
        LevelBarView.playBarAnimation(AppServices.alertDialog)
        AppState.adView?.showBanner()
        // Refreshing last makes the returned view match the backup manager's state at this moment.
        refreshBackupViews()
        return rootView
    }
}
