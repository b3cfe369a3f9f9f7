/*
 * Dispatches on an integer kind to either look up a child view inside a specific view holder or
 * custom view, or to run a screen action and return Unit. Most kinds cast the untyped target and
 * return findViewById's result for one resource id. The action kinds cover club selection with
 * navigation, marking a query card as waiting for confirmation, revealing a gift-code cover with a
 * mask, choosing a draft defense side, and setting up a one-on-one event. The query-card action
 * shares state with CardQueryAdapter through its static pendingPosition and pendingHolder. Every
 * kind not matched explicitly, including 2, 10, 12, 17, 19 and anything above 28, falls into the
 * one-on-one branch.
 */
package app.ui2

import android.graphics.PointF
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.TradingCard
import app.data.wrapInList
import app.draft.AppServices
import app.draft3.chooseLeftDefense
import app.draft3.chooseRightDefense
import app.duos.DuosMessageListener
import app.first.RealmQueryUtils
import app.market.FragmentNavigator
import app.market.StateHolder
import app.match.MatchCommentary
import app.state.PlayerSortField
import app.state.RewardCategory
import app.state.RewardType
import app.state.RewardTrigger
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui3.DotdView
import app.ui3.MatchStatusBar
import app.ui3.ObjectivesCardView
import app.ui3.RankProgressView
import app.ui3.RewardsBar
import app.ui4.BonusDialogView
import app.ui4.ChooseDirectionView
import app.ui4.CardRevealView
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.GiftCodeDialog
import app.ui4.PlayerCardDialog
import app.ui4.SwitchedActionFunction
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeInWithMask
import app.ui5.center
import app.ui5.getIntTag
import app.ui5.isHidden
import app.ui5.isKnownKey
import app.ui5.loadDrawableBitmap
import app.ui5.randomInRange
import app.ui5.setInteractive
import app.ui5.showReveal
import app.ui5.translateX
import kotlin.random.Random

/**
 * The kind decides what target is cast to, so a target of the wrong type for its kind throws
 * ClassCastException at the cast.
 */
class ViewLookupAction2Internals(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * Returns a View (null if the id is not found) for the lookup kinds, or Unit for the action
     * kinds.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as CollectionAdapter2.CollectionViewHolder).itemView.findViewById<ImageView>(R.id.collectionPlayerImage)
            1 -> (target as CupMenuAdapter.CupViewHolder).itemView.findViewById<RewardCover>(R.id.cellCover)
            3 -> (target as EvolutionAdapter.EvoViewHolder).itemView.findViewById<TextView>(R.id.evolutionNameTV)
            4 -> (target as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<CardSmall>(R.id.simSmallCard)
            // Selects the holder's club by clubId with the club sort field, then navigates with
            // destination 7.
            5 -> {
                (target as ClubAdapter.ClubHolder).apply { AppServices.getClubsHelper().select(clubId, PlayerSortField.club); FragmentNavigator.navigateAnimated(7, null) }
                Unit
            }
            6 -> (target as CardAdapter.CardViewHolder).itemView.findViewById<LottieAnimationView>(R.id.cardAnim)
            7 -> {
                val target = target as CardQueryAdapter.CardQueryHolder
                // Only one query card can wait for confirmation at a time.
                if (CardQueryAdapter.pendingPosition == null) {
                    // A card whose id is already in the owned set is ignored and nothing is marked
                    // pending.
                    if (AppServices.getQueryState().ownedIds.contains(AppServices.getQueryState().items[target.boundPosition].card.getId())) {
                        return Unit
                    }
                    // Storing both the position and the holder lets later taps find the pending
                    // card even if this holder is rebound.
                    CardQueryAdapter.pendingPosition = target.boundPosition
                    CardQueryAdapter.pendingHolder = target
                    val weakPlayer = target.card.player
                    // The query buttons are hidden using a one-element list with the player's face
                    // URL.
                    StateHolder.hideQueryButtons(wrapInList(weakPlayer.getFaceUrlAuto()))
                    target.buyButton.fadeAlpha(200)
                    // The confirm button is faded in and made interactive, and ViewLookupAction3
                    // with kind 5 runs once the reveal ends.
                    target.confirmButton.showReveal(200, interactive = true, onEnd = ViewLookupAction3(target, 5))
                    val fader = AppServices.marketFragment

                    // Dims the market fragment's image to 0.3 alpha, skipped when there is no
                    // fragment or image.
                    fader?.imageView?.let { fadeAlpha(it, 200, ending = 0.3f) }
                    val parent = target.itemView.parent
                    val queryList = if (parent is RecyclerView) parent else null
                    // Every other row in the RecyclerView is dimmed to 0.3; rows are matched by
                    // their int tag, so this relies on each item view being tagged with its bound
                    // position.
                    queryList?.let { list ->
                        list.children
                            .filterNot { it.getIntTag() == target.boundPosition }
                            .forEach { fadeAlpha(it, 200, ending = 0.3f) }
                    }
                } else if (CardQueryAdapter.pendingPosition == target.boundPosition) {
                    // Tapping the card that is already pending replays the selection animation on
                    // the stored holder.
                    CardQueryAdapter.pendingHolder?.animateSelection(true)
                } else {
                    // A tap on a different card while one is pending also animates the stored
                    // pending holder, not the tapped one, and leaves the pending state unchanged.
                    CardQueryAdapter.pendingHolder?.animateSelection(true)
                }
                Unit
            }
            8 -> (target as ObjectivesGroupAdapter.ObjectivesGroupViewHolder).itemView.findViewById<ImageView>(R.id.groupImage)
            9 -> (target as View).findViewById<TextView>(R.id.alertTV)
            11 -> (target as SavedSquadsAdapter.SavedSquadViewHolder).itemView.findViewById<View>(R.id.addSquadButton)
            13 -> (target as ChoosePlayerCell).findViewById<ImageView>(R.id.cellCardIV)
            14 -> (target as DotdView).findViewById<TextView>(R.id.dotdSkillsTW)
            15 -> (target as RankProgressView).findViewById<TextView>(R.id.currentRewardTV)
            16 -> (target as GaldeRexKnockoutCell).findViewById<Guideline>(R.id.knockoutCellGuideline)
            18 -> (target as FatalMyClubSquadTopArea).findViewById<TextView>(R.id.squadOVWithModifiersTV)
            20 -> (target as ObjectivesCardView).findViewById<ImageView>(R.id.cardImage)
            21 -> (target as PotdConditionView).findViewById<TextView>(R.id.clubTW)
            22 -> (target as RatingChemistryBar).findViewById<ImageView>(R.id.iconIV)
            23 -> (target as TradingCard).findViewById<ImageView>(R.id.cardPlayerImage)
            24 -> (target as BonusDialogView).findViewById<ImageView>(R.id.confettiAnimationView)
            25 -> (target as PlayerCardDialog).findViewById<TextView>(R.id.dialogPackNameTV)
            26 -> {
                target as GiftCodeDialog
                val cover3x = target.giftSavedCover
                val reward2 =
                    cover3x.reward
                val purchasable2 =
                    cover3x.purchasable
                // Branches are tested in order and only the first visible cover view is animated:
                // small card, big card, query cover, colour pack cover, then the three justImage
                // cases; if none is visible nothing happens.
                when {
                    (cover3x.cardSmall != null && !cover3x.cardSmall!!.isHidden) -> {
                        cover3x.cardSmall?.showShimmer()
                    }
                    cover3x.cardBig != null && !cover3x.cardBig!!.isHidden ->
                        cover3x.cardBig?.updateLayout(false)
                    (cover3x.queryCover != null && !cover3x.queryCover!!.isHidden) -> {
                        // The mask resource is chosen by whether the query colour counts as rare.
                        cover3x.queryCover?.cover?.let { view2 ->
                            view2.fadeInWithMask(
                                loadDrawableBitmap(
                                    if (app.ui3.StringUtils.isRareType(cover3x.queryCover!!.query.color)) {
                                        "reward_query_cover_rare_mask"
                                    } else {
                                        "reward_query_cover_special_mask"
                                    },
                                ),
                            )
                        }
                    }
                    // The colour pack background fades in with the default mask arguments.
                    cover3x.colorPackCover != null && !cover3x.colorPackCover!!.isHidden -> {
                        cover3x.colorPackCover?.backgroundView?.let { cover ->
                            cover.fadeInWithMask()
                        }
                    }
                    (cover3x.justImage != null && !cover3x.justImage!!.isHidden && reward2?.type != RewardCategory.standardPack && purchasable2?.config != RewardType.pack && reward2?.type != RewardCategory.standardPlayerPick && purchasable2?.config != RewardType.playerPick && reward2?.type != RewardCategory.coins && reward2?.type != RewardCategory.ltmPoints) -> {
                        // Covers any image reward that is not a pack, player pick, coins or LTM
                        // points. The mask is a square whose side is height times scaleX, for
                        // example 200 × 0.5 = 100. Its centre x is half the cover width, and its y
                        // is either near the bottom or mid-height. With a cover height of 400 and
                        // the token anchor set, y is 400 − 100/2 = 350; without the anchor it is
                        // 200.
                        cover3x.justImage?.let { view2 ->
                            view2.fadeInWithMask(
                                offset =
                                    PointF(
                                        cover3x.width / 2.0f,
                                        if (cover3x.useTokenAnchor) {
                                            cover3x.height.toFloat() -
                                                cover3x.justImage!!.height *
                                                cover3x.justImage!!.scaleX / 2.0f
                                        } else {
                                            cover3x.height / 2.0f
                                        },
                                    ),
                                _width = (cover3x.justImage!!.height * cover3x.justImage!!.scaleX).toInt(),
                                _height = (cover3x.justImage!!.height * cover3x.justImage!!.scaleX).toInt(),
                            )
                        }
                    }
                    (cover3x.justImage != null && !cover3x.justImage!!.isHidden && reward2?.type != RewardCategory.standardPack && purchasable2?.config != RewardType.pack && reward2?.type != RewardCategory.standardPlayerPick && purchasable2?.config != RewardType.playerPick && (reward2?.type == RewardCategory.coins || reward2?.type == RewardCategory.ltmPoints)) -> {
                        // Coins and LTM points use the same square size but centre the mask on the
                        // image itself.
                        cover3x.justImage?.let { view2 ->
                            view2.fadeInWithMask(
                                offset = view2.center,
                                _width = (cover3x.justImage!!.height * cover3x.justImage!!.scaleX).toInt(),
                                _height = (cover3x.justImage!!.height * cover3x.justImage!!.scaleX).toInt(),
                            )
                        }
                    }
                    // Packs and player picks use the card-shaped mask.
                    (cover3x.justImage != null && !cover3x.justImage!!.isHidden) -> {
                        // Width uses integer arithmetic at a 241:366 ratio, so a height of 366
                        // gives 241 and a height of 200 gives 48200 / 366 = 131.
                        cover3x.justImage?.let { view2 ->
                            view2.fadeInWithMask(
                                offset = view2.center,
                                _width = 241 * cover3x.justImage!!.height / 366,
                                _height = cover3x.justImage!!.height,
                            )
                        }
                    }
                }
                Unit
            }
            27 -> (target as ChooseDirectionView).findViewById<View>(R.id.imageTrue)
            28 -> {
                // Running animations are cancelled before the choice is applied.
                target as CardRevealView
                target.cancelAnimations()
                // An active event chooses the left defense and any other chooses the right; a null
                // detail throws.
                if (target.event.detail!!.active) {
                    chooseLeftDefense(AppServices.getDraftEvents(), target.selectedPlayer)
                } else {
                    chooseRightDefense(AppServices.getDraftEvents(), target.selectedPlayer)
                }
                Unit
            }
            else -> {
                // onComplete fills in the event and slides the dialog away; it runs immediately or
                // not at all, depending on the side checks below.
                target as GaldeRexOneOnOneDialog
                fun onComplete() {
                    // The primary player is the dialog's left or right player, matching the
                    // event's side.
                    val player =
                        if (target.event.isLeftSide) {
                            target.playerLeft
                        } else {
                            target.playerRight
                        }
                    target.event.primaryPlayer = player
                    // Assist candidates come from the same side's player pool.
                    val pickFrom =
                        if (target.event.isLeftSide) {
                            AppServices.getGaldeRexPlayers().left
                        } else {
                            AppServices.getGaldeRexPlayers().right
                        }
                    // Assisting player is picked at random, weighted by the square of control.
                    val candidates =
                        pickFrom
                            .filter { draft -> !draft.isGroupDPosition() && draft.getId() != target.event.primaryPlayer.getId() }
                    // Candidates exclude group-D positions and the primary player. Weights are
                    // control squared, so controls of 3 and 5 give weights 9 and 25, favouring the
                    // stronger player more than linearly.
                    val player2 =
                        RealmQueryUtils.selectWeighted(
                            candidates,
                            candidates.map { it.getControl().times(it.getControl()) },
                        )
                    target.event.assistPlayer = player2
                    // A left-side highlight picks uniformly from three shot types and sets the
                    // quiz's correct count from randomInRange(10, 11).
                    if (target.event.isLeftSide && target.event.isHighlight) {
                        target.event.shotType =
                            listOf(
                                MatchCommentary.ShotType.oneOnOne,
                                MatchCommentary.ShotType.tapIn,
                                MatchCommentary.ShotType.penalty,
                            ).random(Random)
                        AppServices.getQuiz().setNumCorrect(randomInRange(10, 11))
                    } else {
                        // The weights sum to 100, so each reads as a percentage; for example, a
                        // tap-in has weight 20 of 100.
                        target.event.shotType =
                            RealmQueryUtils.selectWeighted(
                                listOf(
                                    MatchCommentary.ShotType.oneOnOne,
                                    MatchCommentary.ShotType.volley,
                                    MatchCommentary.ShotType.outsideTheBox,
                                    MatchCommentary.ShotType.tapIn,
                                    MatchCommentary.ShotType.headerShot,
                                    MatchCommentary.ShotType.corner,
                                    MatchCommentary.ShotType.freeKick,
                                    MatchCommentary.ShotType.penalty,
                                ),
                                listOf(15, 10, 10, 20, 15, 10, 10, 10),
                            )
                    }
                    // Penalties and free kicks clear the assist, including a penalty drawn in the
                    // highlight branch.
                    if (target.event.shotType == MatchCommentary.ShotType.penalty ||
                        target.event.shotType ==
                        MatchCommentary.ShotType.freeKick
                    ) {
                        target.event.assistPlayer = null
                    }
                    // The quiz receives the event only after shot type and assist are final.
                    AppServices.getQuiz().setEvent(target.event)
                    // Slides the dialog left by the view width over 200 ms, then runs
                    // ViewLookupAction3 with kind 28.
                    app.ui3.translateX(target, 0, -ScreenMetrics.getViewWidth(), 200, null, null, ViewLookupAction3(target, 28), 0x38)
                }
                // An active left-side event completes at once and returns.
                if (target.event.detail!!.active && (target.event.isLeftSide)) {
                    onComplete()
                    return Unit
                } else if (target.event.detail!!.active || !(target.event.isRightSide)) {
                    // An active event that is not left-side, or any event not marked right-side,
                    // fades the action background and slides the dialog right;
                    // SwitchedActionFunction with kind 4 runs at the end, and onComplete is not
                    // called here.
                    AppServices.getDraftEvents().actionBackground.fadeAlpha(200)
                    app.ui3.translateX(target, 0, ScreenMetrics.getViewWidth(), 200, null, null, SwitchedActionFunction(target, 4), 0x38)
                } else {
                    // Only an inactive event marked right-side reaches here and completes
                    // immediately.
                    onComplete()
                }
                Unit
            }
        }
    }
}
