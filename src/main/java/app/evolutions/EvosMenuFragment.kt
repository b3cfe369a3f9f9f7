/*
 * Runs the Evolutions hub screen. It shows how many evo squads are complete, the first player of
 * each of the first three squads, and a completed / in progress / new breakdown of the standard
 * squads, with the same colours as the legend. It also opens the elite or standard evo menus. The
 * root view is inflated once and kept for later visits. The lazy view lookups depend on that view,
 * so `onCreateView` must assign it before anything else touches them. `refreshProgress` runs on
 * every `onCreateView` and is public, so other code can call it to redraw the counts after squads
 * change.
 */
package app.evolutions

import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.sbc.sortByIndex
import app.state.AppState
import app.state.ScreenMetrics
import app.storage.Analytics
import app.ui5.AppUtils
import app.ui5.loadDrawableBitmap
import app.ui5.parseColorOrDefault
import app.ui5.runOnNextLayout
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay

class EvosMenuFragment : AnimatedFragment() {
    // Named getter avoids clashing with Fragment.getView()
    @get:JvmName("getRootView")
    lateinit var view: View

    private val guideline by lazy { view.findViewById<Guideline>(R.id.horizontalGuideline) }
    private val eliteButton by lazy { view.findViewById<View>(R.id.careerChallengesButton) }
    private val countLabel by lazy { view.findViewById<TextView>(R.id.totalEvosCountLabel) }
    private val cards by lazy {
        listOf(
            view.findViewById<CardSmall>(R.id.listBottomCard1),
            view.findViewById<CardSmall>(R.id.listBottomCard2),
            view.findViewById<CardSmall>(R.id.listBottomCard3)
        )
    }
    val standardButton by lazy { view.findViewById<View>(R.id.evos_career_button_1) }
    private val legendLabel by lazy { view.findViewById<TextView>(R.id.totalEvosCountLegendLabel) }
    private val progressLabel by lazy { view.findViewById<TextView>(R.id.totalStandardEvosCountLabel) }
    val standardProgressBar by lazy { view.findViewById<View>(R.id.evos_c2p) }
    val standardProgressLeft by lazy { view.findViewById<View>(R.id.evos_p2c) }
    val standardProgressMiddle by lazy { view.findViewById<View>(R.id.evos_p1) }
    private val careerButton by lazy { view.findViewById<View>(R.id.careerChallengesButton2) }
    /**
     * Three figure spaces (U+2007), which are as wide as a digit. The progress label puts them
     * around each `/`, and the colouring later searches for them to find each count.
     */
    private val separator = "\u2007\u2007\u2007"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before logging, so the event name reads `fragment_EvosMenu`.
        AppState.lastValue = "EvosMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")
        // Builds the view, click handlers and legend text only on the first call. Later calls
        // reuse them and only redo the title, banner and progress steps below.
        if (!::view.isInitialized) {
            AppServices.evosMenuFragment = this
            view = inflater.inflate(R.layout.evos_menu_layout, container, false)
            setBottomMargin(view)
            // Dark theme takes 0.974 even when the tablet flag is also set; the tablet flag alone
            // gives 0.8.
            if (ScreenMetrics.isDarkTheme || ScreenMetrics.isTablet) {
                (arrayOf(eliteButton, standardButton, careerButton)).forEach {
                    (it.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = if (ScreenMetrics.isDarkTheme) {
                        0.974f
                    } else {
                        0.8f
                    }
                }
            }

            eliteButton.setPressScale(0.99f) {
                // While `isKillEvo()` is true, a tap on the elite button does nothing.
                if (AppServices.actionsHelper.isKillEvo()) return@setPressScale

                FragmentNavigator.showFragment(6, "EvosEliteMenu")
            }

            standardButton.setPressScale(0.99f) {
                FragmentNavigator.showFragment(6, "EvosStandardMenu")
            }

            (SpannableString("Completed\u2007\u2007\u2007/\u2007\u2007\u2007In Progress\u2007\u2007\u2007/\u2007\u2007\u2007New"))
                .apply {
                    // Each word's span starts at its `indexOf` in the literal and ends after the
                    // word's length. The spaces and slashes stay uncoloured.
                    indexOf("Completed").let { setSpan(
                        ForegroundColorSpan(
                            AppUtils.getColorCompat(R.color.mainGreen)
                        ),
                        it,
                        it + "Completed".length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    ) }
                    indexOf("In Progress").let{setSpan(
                        ForegroundColorSpan("#05ADC7".parseColorOrDefault()), it, it + "In Progress".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )}
                    indexOf("New").let{setSpan(
                        ForegroundColorSpan("#A3A3A3".parseColorOrDefault()),
                        it,
                        it + "New".length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )}
                }
                .let { legendLabel.text = it }
        }

        // These steps run on every visit, including when the view is reused.
        toggleActionMode(true)
        setTitleContent(
            loadDrawableBitmap("ic_evo"),
            "Evolutions",
            widthRatio = 0.45f
        )

        AppServices.alertDialog.playBarAnimationWithDelay()
        AppState.adView?.toggleBanner()

        refreshProgress()
        return view
    }

    /**
     * Each transition end takes at most one id from the front of `recentIds` and opens it 300
     * later. Further ids wait for later transitions.
     */
    override fun onTransitionEnd() {
        AppState.adView?.toggleBanner()

        if (AppState.recentIds.isNotEmpty()) {
            AppState.recentIds.removeFirstOrNull()?.let {
                FragmentNavigator.postDelayed(300) {
                    FragmentNavigator.showFragment(6, it)
                }
            }
        }
    }

    fun refreshProgress() {

        // Writes the sorted list back, so every `getEvoSquads()` call below sees the same order.
        // The cards therefore show the first three squads after sorting.
        AppServices.evosHelper.setEvoSquads(AppServices.evosHelper.getEvoSquads().sortByIndex())

        countLabel.text = buildString{
            append(AppServices.evosHelper.getEvoSquads().filter { it.isComplete() }.size)
            append('/')
            append(AppServices.evosHelper.getEvoSquads().size)
        }

        // A squad with no players passes null to its card. The direct indexes 0 to 2 need at least
        // three evo squads.
        cards[0].set(AppServices.evosHelper.getEvoSquads()[0].players.firstOrNull())
        cards[1].set(AppServices.evosHelper.getEvoSquads()[1].players.firstOrNull())
        cards[2].set(AppServices.evosHelper.getEvoSquads()[2].players.firstOrNull())

        val totalCount = AppServices.evosHelper.getStandardSquads().size
        val completedCount = AppServices.evosHelper.getStandardSquads().filter { it.isComplete() }.size
        // In progress means the squad has players but is not complete. Complete squads are counted
        // only in `completedCount`.
        val inProgressCount = AppServices.evosHelper.getStandardSquads()
            .filter { it.players.isNotEmpty() && !it.isComplete() }.size
        // New squads are the rest, those neither complete nor started. For example, 10 total, 4
        // complete and 3 started leave 3 new.
        val newCount = totalCount - completedCount - inProgressCount

        // Hides a bar segment when its count is zero.
        standardProgressLeft.setInvisible(completedCount == 0)
        standardProgressMiddle.setInvisible(inProgressCount == 0)

        // With counts 2, 1 and 3 this gives `2`, separator, `/`, separator, `1`, separator, `/`,
        // separator, `3`, then a six-per-em space that ends the last searched piece.
        progressLabel.text =
            "${completedCount}${separator}/${separator}${inProgressCount}${separator}/${separator}${newCount}\u2006"
        // Colour each count like its entry in the legend
        SpannableString(progressLabel.text.toString()).apply {
            // Green covers `2` plus its trailing separator. Cyan covers separator, `1`, separator.
            // Grey covers separator, `3` and the final space. Each span starts at the first
            // `indexOf` match of its piece.
            indexOf("${completedCount}${separator}").let {
                setSpan(
                    ForegroundColorSpan(
                        AppUtils.getColorCompat(R.color.mainGreen)
                    ),
                    it,
                    it + "${completedCount}${separator}".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            indexOf(
                "${separator}${inProgressCount}${separator}"
            ).let {
                setSpan(
                    ForegroundColorSpan("#05ADC7".parseColorOrDefault()),
                    it,
                    it + "${separator}${inProgressCount}${separator}".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            indexOf("${separator}${newCount}\u2006").let {
                setSpan(
                    ForegroundColorSpan("#A3A3A3".parseColorOrDefault()),
                    it,
                    it + "${separator}${newCount}\u2006".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }.let {
            progressLabel.text = it
        }

        // Passes this fragment and the total, completed and in-progress counts to
        // `ProgressLayoutAction` through `runOnNextLayout`.
        view.runOnNextLayout(
            ProgressLayoutAction(this, completedCount, totalCount, inProgressCount)
        )

        // The career button is shown only when `isLatestLevel()` is true. The standard button is
        // then constrained to the parent's top and bottom.
        if (AppState.isLatestLevel()) {
            careerButton.setInvisible(false)
            with(standardButton) {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }.let { layoutParams = it }
            }
        } else {
            careerButton.setInvisible(true)
            with(standardButton) {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Otherwise the standard button's top is pinned to the horizontal guideline.
                    topToTop = guideline.id
                    bottomToBottom = ConstraintLayout.LayoutParams.MATCH_PARENT
                }
                    .let { layoutParams = it }
            }
        }
    }
}
