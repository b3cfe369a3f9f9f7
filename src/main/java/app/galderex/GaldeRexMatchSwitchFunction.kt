/*
 * Runs the substitution, timeline and event-list steps of the match screen, or returns a view
 * found under fragment.rootView, chosen by caseId. The substitution case reads the left side's
 * positions, injuries and both team ratings from AppServices.galdeRexMatchHelper. It stores the
 * chosen options in fragment.substitutes, binds them to fragment.subButtons and slides those
 * buttons up. The list case hands fragment.matchEvents to the list adapter and waits for its items
 * to load. Case 17 turns touch back on for the continue button.
 */
package app.galderex

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.collections.ArrayUtils
import app.collections.ListUtils
import app.collections.ListUtils2
import app.content.MatchCommentary.CommentaryType
import app.model.Location
import app.model.MatchSubType
import app.random.DefaultRandom
import app.util.RandomUtils
import app.text.Chars
import app.ui3.ListViewUtils
import app.ui3.ViewExtensions
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.translateY
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.RadialGradientView
import com.jaldavan.madfut.realm.Player

/**
 * Each caseId picks one action. Most cases look up a view under the fragment's root view, and the
 * rest run match-screen steps and return Unit. Instances are posted by id from elsewhere, so
 * renumbering a case changes what those posts run; for example, GaldeRexMatchActionFunction posts
 * case 16 once the score list has grown.
 */
class GaldeRexMatchSwitchFunction(
    val fragment: GaldeRexMatchFragment,
    val caseId: Int,
) : () -> Any? {
    /**
     * Lookup cases return the found view, or null from findViewById, and action cases return Unit.
     */
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> fragment.rootView.findViewById<RadialGradientView>(R.id.inCardGradient)
            1 -> fragment.rootView.findViewById<TextView>(R.id.preventConcededScoreText)
            2 -> fragment.rootView.findViewById<View>(R.id.statAUContainer)
            3 -> fragment.rootView.findViewById<LottieAnimationView>(R.id.lineup1AnimationView)
            4 -> {
                // Offers three substitutes: the replaced player's line if one is set, else a mix weighted by the ratings
                if (!fragment.isEventInProgress && fragment.maxBoostCount > 0) {
                    val state = fragment.matchState
                    val eventType = state.type
                    // Also blocked during a scoring chance, and for a goal whose minute equals the
                    // current matchMinute; a goal from an earlier minute does not block.
                    if (eventType != CommentaryType.scoringChance && (eventType !== CommentaryType.goal || fragment.matchMinute != state.minute)) {
                        // Opens the panel: it stops auto-advance, clears the timeline animation
                        // flag and refreshes the fragment through ActionHandler before the options
                        // are built.
                        fragment.isSubstitutionOpen = true
                        fragment.cancelAutoAdvance()
                        val duration: Int = 200
                        fragment.isTimelineAnimating = false
                        ActionHandler.refreshState(fragment)
                        val positions = AppServices.galdeRexMatchHelper.playersAt(Location.left)
                        var options = ArrayList<MatchSubType>()
                        val defensive = ArrayList<MatchSubType>()
                        // Positions are split by isDefensive and isAttacking, so a position
                        // matching neither test is in neither list, and one matching both is in
                        // both.
                        for (position in positions) {
                            if (position.isDefensive()) {
                                defensive.add(position)
                            }
                        }
                        val attacking = ArrayList<MatchSubType>()
                        for (position in positions) {
                            if (position.isAttacking()) {
                                attacking.add(position)
                            }
                        }
                        // statusText and leftSubTarget are cleared so that they are set only when
                        // an injured player is being replaced.
                        fragment.statusText = null
                        AppServices.galdeRexMatchHelper.leftSubTarget = null
                        if (!AppServices.galdeRexMatchHelper.injuredLeftIds.isEmpty()) {
                            val helper = AppServices.galdeRexMatchHelper
                            // One injured id is drawn at random, and the player found for it
                            // decides the line. isRightSide gives the att positions and FWD,
                            // otherwise isAttacking gives mid and MID, and otherwise def and DEF.
                            // Positions match on the first three characters of their string form.
                            val injuredId = ListUtils2.pickRandom(AppServices.galdeRexMatchHelper.injuredLeftIds, DefaultRandom.instance)
                            helper.leftSubTarget = Player.Companion.findById(injuredId)
                            val player: Player? = AppServices.galdeRexMatchHelper.leftSubTarget
                            if (player!!.isRightSide()) {
                                fragment.statusText = "FWD"
                                val matching = ArrayList<MatchSubType>()
                                for (position in positions) {
                                    if (Chars.prefix(3, position.toString()).equals("att")) {
                                        matching.add(position)
                                    }
                                }
                                options = RandomUtils.copyList(matching)
                            } else {
                                val target: Player? = AppServices.galdeRexMatchHelper.leftSubTarget
                                if (target!!.isAttacking()) {
                                    fragment.statusText = "MID"
                                    val matching = ArrayList<MatchSubType>()
                                    for (position in positions) {
                                        if (Chars.prefix(3, position.toString()).equals("mid")) {
                                            matching.add(position)
                                        }
                                    }
                                    options = RandomUtils.copyList(matching)
                                } else {
                                    fragment.statusText = "DEF"
                                    val matching = ArrayList<MatchSubType>()
                                    for (position in positions) {
                                        if (Chars.prefix(3, position.toString()).equals("def")) {
                                            matching.add(position)
                                        }
                                    }
                                    options = RandomUtils.copyList(matching)
                                }
                            }
                        } else if (AppServices.galdeRexMatchHelper.homeRating.total() > AppServices.galdeRexMatchHelper.awayRating.total()) {
                            options.addAll(ListUtils2.take(ListUtils.shuffled(defensive), 2))
                            options.addAll(ListUtils2.take(ListUtils.shuffled(attacking), 1))
                        } else {
                            options.addAll(ListUtils2.take(ListUtils.shuffled(defensive), 1))
                            options.addAll(ListUtils2.take(ListUtils.shuffled(attacking), 2))
                        }
                        // Pads to three with random positions from the full list, which can repeat
                        // one already chosen. For example, with the home side ahead and one
                        // defensive and two attacking positions available, take gives 1 + 1 = 2,
                        // so one more is drawn.
                        if (options.size < 3) {
                            options.addAll(ListUtils2.take(ListUtils.shuffled(positions), 3 - options.size))
                        }
                        // Stored even when there are fewer than three, but the buttons are shown
                        // only at three or more; an injury line with more than three matches keeps
                        // all of them.
                        fragment.substitutes = options
                        if (options.size >= 3) {
                            // Each sub button is set up with the substitute at its own index, so
                            // there must be at least as many substitutes as buttons; the
                            // negative-index check throws if the counter overflows.
                            val iterator = fragment.subButtons.iterator()
                            var index = 0
                            while (iterator.hasNext()) {
                                val button = iterator.next()
                                val nextIndex = index + 1
                                if (index < 0) {
                                    ArrayUtils.throwCountOverflow()
                                }
                                button.setup(fragment.substitutes.get(index))
                                index = nextIndex
                            }
                            val view = fragment.subsGradient
                            // The gradient animates from zero, and each button is made visible and
                            // slides from the bottom of mainArea to 74.6% of its height; with a
                            // 1000 px area that is 1000 to 746.
                            fadeAlpha(view, duration, startFromZero = true)
                            for (button in fragment.subButtons) {
                                ViewExtensions.setInvisible(button, false)
                                translateY(button, fragment.mainArea.height, fragment.mainArea.height * 0.746f, duration)
                            }
                            // Case 19 of GaldeRexMatchActionFunction turns touch back on for the
                            // gradient and the buttons. It is posted with the same duration, so
                            // taps only count once the slide has finished.
                            FragmentNavigator.postDelayedOnMain(duration, GaldeRexMatchActionFunction(fragment, 19))
                        }
                    }
                }
                Unit
            }
            5 -> fragment.rootView.findViewById<View>(R.id.outCardBackground)
            6 -> fragment.rootView.findViewById<GradientView>(R.id.titleGradient)
            7 -> fragment.rootView.findViewById<ListView>(R.id.lineup2AnimationView)
            8 -> fragment.rootView.findViewById<TextView>(R.id.topAssistance)
            9 -> fragment.rootView.findViewById<LottieAnimationView>(R.id.lineup2Animation)
            10 -> fragment.rootView.findViewById<ImageView>(R.id.outPlayerNumber)
            11 -> fragment.rootView.findViewById<ImageView>(R.id.topRedCard)
            12 -> fragment.rootView.findViewById<TextView>(R.id.appearanceAmountValueText)
            13 -> fragment.rootView.findViewById<ImageView>(R.id.lineup2Layout)
            14 -> fragment.rootView.findViewById<View>(R.id.dismissDialogLayout3)
            15 -> {
                GaldeRexMatchViews.resetTimelineState(fragment)
                Unit
            }
            16 -> {
                // Ends the continue transition that GaldeRexMatchActionFunction case 16 posts at
                // 420 ms: the adapter gets the fragment's events, and MatchScreenLambda case 17
                // runs once ListViewUtils reports the items loaded.
                val value = fragment.listAdapter.value
                value.events = fragment.matchEvents
                val listView = fragment.listView.value
                ListViewUtils.afterItemsLoaded(listView, MatchScreenLambda(fragment, 17), 1)
                Unit
            }
            17 -> {
                // Undoes the setTouchEnabled false that GaldeRexMatchActionFunction case 16
                // applies to the continue button.
                val view = fragment.continueButton
                ViewExtensions.setTouchEnabled(view, true)
                Unit
            }
            else -> {
                // Any other id runs fadeAlpha on backgroundGradient and fadeAlphaTo on
                // backgroundGradientGoal, both over the same 300 ms.
                val value = fragment.backgroundGradient.value
                val duration: Int = 300
                fadeAlpha(value, duration)
                val view = fragment.backgroundGradientGoal
                fadeAlphaTo(view, duration)
                Unit
            }
        }
    }
}
