/*
 * Shows a confirmation screen that compares the player's current card, objective and SBC counts
 * with the numbers stored for the backup, in restore or backup mode as reported by
 * AppServices.backupManager.isRestore. onCreateView inflates the layout once and wires the two
 * buttons, then calls updateUi on every creation, so counts and styling are refreshed each time
 * the screen returns. updateUi fills three parallel rows whose values, labels and icons are
 * matched by index, and marks each row as met or not. It uses the combined result to pick the
 * confirm button's colours and sets several public flags from the same data, while
 * showBackupDialog builds the mode-specific confirmation dialog.
 */
package app.backup

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.squad.PlayerCache
import app.util.ValueConverter
import app.draft.AppServices
import app.draft.StatsDispatcher
import app.fragments.LazyViewGetter
import app.fragments.UiActionLambda
import app.fragments.ViewFinder
import app.fragments.ViewLookupAction
import app.fragments.ViewLookupFunction
import app.fragments.ViewLookupFunction2
import app.fragments.ViewLookup2
import app.util.LogUtils
import app.market.AnimatedFragment
import app.screens.DeferredViewAction
import app.state.AppState
import app.state.StorageKey
import app.storage.Analytics
import app.ui3.ConfirmDialog
import app.ui4.LazyViewInitializer
import app.ui4.ViewActionFunction3
import app.ui4.ViewBinderAction
import app.ui4.ViewLookupFunction3
import app.ui4.ViewLookupTask
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setTextColorValue
import app.ui5.showBanner
import app.ui5.toggleActionMode
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.RoundedView

class BackupConfirmFragment : AnimatedFragment() {

    /**
     * Each view is resolved on first access by a helper built with this fragment and an index,
     * then cast; because the result is cached, these properties stay bound to the first rootView
     * that was inflated.
     */
    private val headerView by lazy { ViewLookupFunction2(this, 3).invoke() }
    private val arrow by lazy { ViewLookupFunction(this, 2).invoke() as ImageView }
    private val dateLabel by lazy { UiActionLambda(this, 2).invoke() as TextView }
    private val cancelButton by lazy { ViewBinderAction(this, 27).invoke() as RoundedView }
    val confirmButton by lazy { BackupConfirmLambda(this, 0).invoke() as RoundedView }
    val confirmButtonLabel by lazy { ViewFinder(this, 4).invoke() as TextView }
    val confirmButtonSpinner by lazy { LazyViewGetter(this, 2).invoke() as ProgressBar }
    private val actualCardsLabel by lazy { ViewLookupFunction3(this, 5).invoke() as TextView }
    private val requiredCardsLabel by lazy { app.ui4.ViewFinder(this, 5).invoke() as TextView }
    private val actualCardsIcon by lazy { ViewLookup2(this, 2).invoke() as View }
    private val actualObjectivesLabel by lazy { BackupConfirmLambda(this, 3).invoke() as TextView }
    private val requiredObjectivesLabel by lazy { ViewLookupTask(this, 26).invoke() as TextView }
    private val actualObjectivesIcon by lazy { ViewActionFunction3(this, 29).invoke() as View }
    private val actualSbcsLabel by lazy { ViewLookupAction(this, 2).invoke() as TextView }
    private val requiredSbcsLabel by lazy { app.fragments.ViewLookup(this, 6).invoke() as TextView }
    private val actualSbcsIcon by lazy { BackupConfirmLambda(this, 1).invoke() as View }
    private val duplicatesWarning by lazy { LazyViewInitializer(this, 4).invoke() as TextView }
    /**
     * Unlike the others, this one reads rootView directly, so touching it before onCreateView
     * assigns rootView throws UninitializedPropertyAccessException.
     */
    private val notSavedWarning by lazy { rootView.findViewById<TextView>(R.id.backupNotSavedWarning) }

    /**
     * These flags are recomputed only by updateUi and keep their previous values until it runs
     * again.
     */
    var isRestoresMaxed = false
    var isAllMet = false
    /**
     * actualLabels ends up true only when every row in updateUi meets its condition, and it
     * decides the confirm button styling.
     */
    var actualLabels = false
    var isCardsOver = false
    var hasDifferentAccount = false

    /**
     * Assigned once in onCreateView and never replaced, which keeps the lazily cached views
     * pointing into the live layout.
     */
    lateinit var rootView: View
    /**
     * Both accessors return the same lateinit view and throw if called before onCreateView.
     */
    fun requireRootView(): View = rootView
    fun root(): View = rootView

    /**
     * A fresh list is built on each access; the order cards, objectives, SBCs must match
     * actualValuesList, expectedValuesList, requiredLabelList and actualIconList, since updateUi
     * pairs them by index.
     */
    val actualLabelList: List<TextView>
        get() {
            return listOf(actualCardsLabel, actualObjectivesLabel, actualSbcsLabel)
        }

    val actualIconList: List<View>
        get() {
            return listOf(actualCardsIcon, actualObjectivesIcon, actualSbcsIcon)
        }

    /**
     * Recomputes every row and the button styling from live data on each call, so it can be rerun
     * after the counts change.
     */
    fun updateUi() {
        // The button, label and spinner visibility are reset first, so the idle appearance is
        // restored on each refresh.
        confirmButton.setInteractive(true)
        confirmButtonLabel.setInvisible(false)
        confirmButtonSpinner.setInvisible(true)
        dateLabel.setText(AppServices.backupManager.formatBackupTime("dd/MM/yy h:mm a"))
        // The two warnings get opposite flags from isRestore, so they always take opposite
        // visibility.
        duplicatesWarning.setInvisible(!AppServices.backupManager.isRestore)
        notSavedWarning.setInvisible(AppServices.backupManager.isRestore)

        // Uses the number of entries returned by cardCounts(), not a sum of the counts they hold.
        val totalPlayers = PlayerCache.cardCounts().size
        val totalObjectives = AppServices.objectivesHelper.groups.sumOf { it.countCompleted() }
        val totalSbcs = AppServices.sbcHelper.sbcGroups.sumOf { it.countCompletedSbcs() }

        val actualValuesList = listOf(totalPlayers, totalObjectives, totalSbcs)
        // Stored values come from getYearData() under numCards, numObjectives and numSBCs, each
        // converted with 0 as the fallback argument.
        val expectedValuesList = listOf(ValueConverter.toIntOrDefault(0, AppServices.backupManager.getYearData().get("numCards")), ValueConverter.toIntOrDefault(0, AppServices.backupManager.getYearData().get("numObjectives")), ValueConverter.toIntOrDefault(0, AppServices.backupManager.getYearData().get("numSBCs")))
        
        // Starts true and is cleared by any unmet row in the loop below.
        actualLabels = true
        // True only when restoring and the current card count exceeds the stored one; isCardsOver
        // is the backup-mode case where the current count is below it.
        isAllMet = (actualValuesList[0] > expectedValuesList[0] && AppServices.backupManager.isRestore)
        isCardsOver = (actualValuesList[0] < expectedValuesList[0] && !AppServices.backupManager.isRestore)
        // Set only in restore mode, when the stored numRestores is 10 or more.
        isRestoresMaxed = AppServices.backupManager.isRestore && ValueConverter.toIntOrDefault(0, AppServices.backupManager.getYearData().get("numRestores")) >= 10

        // Restoring a backup whose stored uid is not this user's is refused by the confirm check.
        hasDifferentAccount = AppServices.backupManager.isRestore && PreferenceStore.getStringValue(StorageKey.backupActualUid) != null &&
            !AppServices.getAuthHelper().getCurrentUser().equals(PreferenceStore.getStringValue(StorageKey.backupActualUid))

        // Runs for the three rows, indices 0 to 2.
        for (index in actualValuesList.indices) {
            actualLabelList[index].setText(AppUtils.formatWithCommas(actualValuesList[index]))
            requiredLabelList[index].setText(AppUtils.formatWithCommas(expectedValuesList[index]))

            // Restore mode requires current <= stored, and backup mode requires current >= stored.
            // Example: restoring with 120 cards against a stored 150 passes, while 40 SBCs against
            // a stored 35 fails, which turns that row red and clears actualLabels.
            val conditionMet = if (AppServices.backupManager.isRestore) {
                actualValuesList[index] <= expectedValuesList[index]
            } else {
                actualValuesList[index] >= expectedValuesList[index]
            }

            if (conditionMet) {
                actualIconList[index].setInvisible(true)
                actualLabelList[index].setTextColorValue(Color.WHITE)
                requiredLabelList[index].setTextColorValue(Color.WHITE)
            } else {
                // One failing row is enough to switch the confirm button to its unmet styling
                // below.
                actualLabels = false
                actualIconList[index].setInvisible(false)
                actualLabelList[index].setTextColorValue(ResourceUtils.parseColorOrDefault("#FC3F35"))
                requiredLabelList[index].setTextColorValue(ResourceUtils.parseColorOrDefault("#FC3F35"))
            }
        }

        // There are four stylings: restore with all rows met is white with black text, restore
        // with any unmet row is transparent with a grey border and text, backup with all met is
        // green with white text, and backup with any unmet row is white with black text; the
        // spinner tint follows the label colour.
        if (AppServices.backupManager.isRestore) {
            arrow.setImageOrResource(ResourceUtils.getDrawableId("backup_ic_arrow_left"))
            confirmButtonLabel.setText("Restore from Backup")
            if (actualLabels) {
                confirmButton.setCustomBackgroundColor(Color.WHITE)
                confirmButton.setBorderColor(Color.WHITE)
                confirmButtonLabel.setTextColor(Color.BLACK)
                confirmButtonSpinner.setIndeterminateTintList(ColorStateList.valueOf(Color.BLACK))
            } else {
                // 0 is a fully transparent colour, leaving only the grey border visible.
                confirmButton.setCustomBackgroundColor(0)
                confirmButton.setBorderColor(ResourceUtils.parseColorOrDefault("#868684"))
                confirmButtonLabel.setTextColor(ResourceUtils.parseColorOrDefault("#868684"))
                confirmButtonSpinner.setIndeterminateTintList(ColorStateList.valueOf(ResourceUtils.parseColorOrDefault("#868684")))
            }
        } else {
            arrow.setImageOrResource(ResourceUtils.getDrawableId("backup_ic_arrow_right"))
            confirmButtonLabel.setText("Backup Progress")
            if (actualLabels) {
                confirmButton.setCustomBackgroundColor(ResourceUtils.parseColorOrDefault("#35C759"))
                confirmButton.setBorderColor(ResourceUtils.parseColorOrDefault("#35C759"))
                confirmButtonLabel.setTextColor(Color.WHITE)
                confirmButtonSpinner.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE))
            } else {
                confirmButton.setCustomBackgroundColor(Color.WHITE)
                confirmButton.setBorderColor(Color.WHITE)
                confirmButtonLabel.setTextColor(Color.BLACK)
                confirmButtonSpinner.setIndeterminateTintList(ColorStateList.valueOf(Color.BLACK))
            }
        }
    }

    /**
     * Declared after updateUi, but as a getter it is available there; it returns the
     * required-value labels in row order.
     */
    val requiredLabelList: List<TextView>
        get() {
            return listOf(requiredCardsLabel, requiredObjectivesLabel, requiredSbcsLabel)
        }

    /**
     * Builds the title, warning text and confirm label from isRestore and hands them to
     * ConfirmDialog together with a DeferredViewAction bound to this fragment.
     */
    fun showBackupDialog() {
        val title = if (AppServices.backupManager.isRestore) "RESTORE FROM BACKUP" else "BACKUP NOW"
        val message = if (AppServices.backupManager.isRestore) {
            "WARNING: ALL DUPLICATES, COINS, LTM POINTS, PACKS AND TOKENS WILL RESET TO ZERO!\n\nAre you sure you want to restore from Backup? This action cannot be undone."
        } else {
            "Are you sure you want to replace your current Cloud Backup? This action cannot be undone."
        }
        val confirmText = if (AppServices.backupManager.isRestore) "RESTORE" else "BACKUP NOW"
        ConfirmDialog.showDialog(AppServices.getDialogHost(), title, message, confirmText, 2, "CANCEL", null, null, 0, DeferredViewAction(this, 1), 976)
    }

    /**
     * Records the screen name for analytics, builds the view only on the first call and refreshes
     * the content on every call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "BackupConfirm"
        val tracker = Analytics.getInstance()
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, tracker)
        // Inflating only once keeps the lazy view properties, the AppServices.confirmFragment
        // registration and the press listeners tied to a single view tree, so none of them is
        // wired again.
        if (!::rootView.isInitialized) {
            AppServices.confirmFragment = this
            rootView = inflater.inflate(R.layout.backup_confirm, container, false)
            // This must follow the inflate, because notSavedWarning looks itself up in rootView;
            // the NOT SAVED: prefix is passed along with white, bold and 14 for styling.
            TextViewAnimations.setColoredText(notSavedWarning, "NOT SAVED: DUPLICATES, COINS, PACKS, LTM POINTS, TOKENS", "NOT SAVED:", Color.WHITE, Typeface.BOLD, 14)
            cancelButton.setPressAnimation(0.98f, onRelease = StatsDispatcher(5))
            confirmButton.setPressAnimation(0.98f, onRelease = RestoreDialogLazy(this, 2))
        }
        toggleActionMode(true)
        LevelBarView.playBarAnimation(AppServices.getAlertDialog())
        // The banner is shown only when AppState.adView is non-null.
        val adView = AppState.adView
        adView?.showBanner(3)
        // Runs on every creation, including reuse of the existing rootView, so the rows reflect
        // the current counts.
        updateUi()
        return rootView
    }

}
