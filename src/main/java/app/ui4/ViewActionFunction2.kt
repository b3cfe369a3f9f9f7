/*
 * A tap on a layout runs one of two handlers. In the choose-view handler, the layout's int tag
 * picks the stat on both cards, and the side with the higher stat wins. All controls are then
 * locked and faded, a coloured bar marks the result, the winning player and stat are stored, and
 * ViewCallback mode 5 is posted. In the cards handler, the layout is matched against the
 * fragment's filter layouts. A tag of 1 resets that filter, and any other tag opens its filter
 * screen, or shows or hides the rating sheet.
 */
package app.ui4

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.draft.AppServices
import app.draft.MixedViewTask
import app.fragments.MyCardsFragment
import app.market.FragmentNavigator
import app.market.ViewCallback
import app.sbc.TrackUtils
import app.state.AppState
import app.state.PlayerSortField
import app.state.ScreenMetrics
import app.ui3.RatingFilterView
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations.cancelCounterAnimation
import app.ui5.cancelCounterAnimation
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.isHidden
import app.ui5.setBackgroundSafely
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateY
import com.jaldavan.madfut.R

/**
 * Mode 0 treats target as a GaldeRexChooseView and resolves a stat choice; every other mode treats
 * it as a MyCardsFragment and handles a filter tap. Any other target type throws
 * ClassCastException on the cast.
 */
class ViewActionFunction2Internals(private val mode: Int, private val layout: ConstraintLayout, private val target: Any) :
    Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                val chooseView = target as GaldeRexChooseView
                // Nothing happens when chosen is already true.
                if (!chooseView.chosen) {
                    val duration = 300
                    // The pending runnable is cancelled before the result is worked out.
                    TrackUtils.cancelPosted(chooseView.runnable)
                    // active is true when the left card's stat is at least the right card's, both
                    // read at the tapped layout's tag index. Equal stats count for the left, so 85
                    // against 85 gives true. A null session throws here.
                    chooseView.event.session!!.active =
                        chooseView.cardLeft.getPlayerStat(chooseView.cardStatsLeft[layout.getIntTag()]) >=
                                chooseView.cardRight.getPlayerStat(chooseView.cardStatsRight[layout.getIntTag()])
                    // Every button loses touch, so no second choice can start while the result
                    // shows.
                    for (b in chooseView.buttons) {
                        b.setInteractive(false)
                    }
                    chooseView.timerLabel.cancelCounterAnimation()
                    chooseView.timerProgressRing.clearAnimation()
                    // On the cards only ImageView children fade, while on the buttons TextViews
                    // fade too, all over the same 300.
                    for (v in chooseView.cardLeft.children.filter { it is ImageView }) {
                        v.fadeTo(duration)
                    }
                    for (v in chooseView.cardRight.children.filter { it is ImageView }) {
                        v.fadeTo(duration)
                    }
                    for (b in chooseView.buttons) {
                        for (v in b.children.filter { it is ImageView || it is TextView }) {
                            v.fadeTo(duration)
                        }
                    }
                    // a green or red bar over the chosen button shows the result; the callback runs after 2.5s
                    val height = layout.width * 165f / 579f
                    chooseView.buttonOutline = ImageView(AppServices.getMainActivity()).apply {
                        layoutParams = ConstraintLayout.LayoutParams(layout.width, height.toInt())
                    }
                    chooseView.buttonOutline?.x = layout.x
                    // The bar's bottom lines up with the layout's bottom edge. For a layout at y
                    // 400 with height 200, a 165 px bar sits at y 435.
                    chooseView.buttonOutline?.y = layout.y + layout.height - height
                    chooseView.buttonOutline?.setBackgroundSafely(
                        ResourceUtils.getDrawableId(
                            if (chooseView.event.session!!.active) "draft_cup_match_dialog_long_button_green" else "draft_cup_match_dialog_long_button_red"
                        )
                    )
                    chooseView.addView(chooseView.buttonOutline)
                    // The stored player and stat belong to the winning side of the comparison, not
                    // to whichever side was tapped. The stat is read from that side's list at the
                    // same tag index.
                    chooseView.selectedPlayer = if (chooseView.event.session!!.active) chooseView.playerLeft else chooseView.playerRight
                    chooseView.selectedCardStat = (if (chooseView.event.session!!.active) chooseView.cardStatsLeft else chooseView.cardStatsRight)[layout.getIntTag()]
                    // The result stays on screen for 2500 ms before ViewCallback mode 5 runs.
                    FragmentNavigator.runDelayed(2500, ViewCallback(chooseView, 5))
                }
            }
            else -> {
                val fragment = target as MyCardsFragment
                // Checks run in this order: position, colour and rating are compared directly, and
                // nation, league and club through their value. The first match wins, and a layout
                // that matches none does nothing.
                when {
                    fragment.positionLayout == layout -> {
                        // Every filter layout follows the same rule. A tag of 1 calls resetFilter
                        // with that layout's sort field, and any other tag opens screen 6 under
                        // the matching filter name.
                        if (layout.getIntTag() == 1) {
                            fragment.resetFilter(layout, PlayerSortField.position, true)
                        } else {
                            FragmentNavigator.showFragment(
                                6,
                                "FiltersPositions"
                            )
                        }
                    }

                    fragment.nationLayout.value == layout -> {
                        if (layout.getIntTag() == 1) {
                            fragment.resetFilter(layout, PlayerSortField.nation, true)
                        } else {
                            FragmentNavigator.showFragment(
                                6,
                                "FiltersNations"
                            )
                        }
                    }

                    fragment.leagueLayout.value == layout -> {
                        if (layout.getIntTag() == 1) {
                            fragment.resetFilter(layout, PlayerSortField.league, true)
                        } else {
                            FragmentNavigator.showFragment(
                                6,
                                "FiltersLeagues"
                            )
                        }
                    }

                    fragment.clubLayout.value == layout -> {
                        if (layout.getIntTag() == 1) {
                            fragment.resetFilter(layout, PlayerSortField.club, true)
                        } else {
                            FragmentNavigator.showFragment(
                                6,
                                "FiltersClubs"
                            )
                        }
                    }

                    fragment.colorLayout == layout -> {
                        if (layout.getIntTag() == 1) {
                            fragment.resetFilter(layout, PlayerSortField.color, true)
                        } else {
                            FragmentNavigator.showFragment(
                                6,
                                "FiltersColors"
                            )
                        }
                    }

                    fragment.ratingLayout == layout -> {
                        if (layout.getIntTag() == 1) {
                            fragment.resetFilter(layout, PlayerSortField.rating, true)
                        } else {
                            // The sheet is created on the first tap that needs it and is reused
                            // afterwards.
                            if (fragment.bottomSheet == null) {
                                fragment.bottomSheet = RatingFilterView(AppServices.getMainActivity())
                                // added right after the card list inside its container
                                (fragment.listContainer as ViewGroup).addView(
                                    fragment.bottomSheet,
                                    (fragment.listContainer as ViewGroup).indexOfChild(fragment.recyclerView) + 1
                                )
                            }
                            // A hidden sheet is reset and shown. A visible one is hidden, so
                            // repeated taps toggle it.
                            if (fragment.bottomSheet!!.isHidden) {
                                val sheet = fragment.bottomSheet!!
                                val duration = 300
                                sheet.setInteractive(false)
                                // Both modes reset to the full range from AppState.cardLimitBase to
                                // 99. A minRating of 75 gives "SHOW 75-99" and "SHOW 75".
                                sheet.rangeRatingLabelLeft.text = AppState.cardLimitBase.toString()
                                sheet.rangeRatingLabelRight.text = "99"
                                sheet.rangeButton.text = "SHOW " + AppState.cardLimitBase + "-99"
                                sheet.exactRatingLabel.text = AppState.cardLimitBase.toString()
                                sheet.exactButton.text = "SHOW " + AppState.cardLimitBase
                                // Knob margins are reset to defaultMargin only when the sheet
                                // already has a height. A sheet that has not been laid out yet,
                                // with height 0, skips this step.
                                if (sheet.height != 0) {
                                    (sheet.rangeKnobLeft.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = sheet.defaultMargin
                                    (sheet.rangeKnobRight.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = sheet.defaultMargin
                                    (sheet.exactKnob.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = sheet.defaultMargin
                                }
                                // The sheet is made visible before the fade and slide start, over
                                // the same 300.
                                sheet.setInvisible(false)
                                sheet.fadeTo(duration)
                                sheet.translateY(
                                    -sheet.layoutParams.height,
                                    ScreenMetrics.sheetTargetY.value,
                                    duration,
                                    null,
                                    MixedViewTask(sheet, 20)
                                )
                            } else {
                                fragment.bottomSheet!!.hide()
                            }
                        }
                    }
                }
            }
        }
    }
}
