/*
 * Dispatches on an integer kind to one of many small actions against a target object. Most kinds
 * cast the target and look up a single child view by id, so the class can serve as a lazy view
 * initializer. The other kinds run a UI action, such as detaching a view, dismissing a bar,
 * opening a badge or purchase dialog, or masking a card's shimmer, and return Unit so the class
 * can also serve as a click or finish callback. Callers must pair each kind with a target of the
 * type its branch casts to, because nothing checks the type before the cast.
 */
package app.sbc

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.draft.AppServices
import app.ui2.ChemistryAdapter
import app.ui2.ClubAdapter
import app.ui2.ClubLeagueAdapter
import app.adapters.CollectionProgressAdapter
import app.adapters.CollectionSummaryAdapter
import app.ui2.LeagueAdapter
import app.adapters.PlayerCardAdapter
import app.adapters.PlayerCardAdapter2
import app.adapters.TokenAdapter
import app.autoclick.CardOverlay
import app.market.FragmentNavigator
import app.autoclick.OverlayHost
import challenge.SbcChallenge
import app.callbacks.SbcGroupsFragment
import app.callbacks.SbcListFragment
import app.challenge3.TeamNames
import app.state.AppState
import app.model.ViewPositions
import app.squad.CardThemes
import app.ui.InviteListView
import app.ui.views.ConditionView
import app.ui.views.NotificationBar
import app.ui.views.ObjectiveCardView
import app.ui.views.OptionStackPopup
import app.ui.views.PlayerCardLayout
import app.ui.views.SingleCardView
import app.ui.views.SpecialBadgeBar
import app.ui.views.SquadBadgeRow
import app.ui.views.TokenCardPairView
import app.ui2.CardRevealAction
import app.ui3.ArrayUtils
import app.ui3.CardAnimator
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.detachFromParent
import app.ui5.KeyboardUtils
import app.ui3.setInvisible
import app.ui3.showWithSlide
import app.util.NumberCompare
import app.work.StringBuilders

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.SBCBadge
import com.jaldavan.madfut.customViews.TeamRatingStars

/**
 * Shared initializer and callback; [kind] selects what is resolved or run for [target].
 */
class ViewResolverInternals(private val target: Any?, private val kind: Int) : () -> Any? {
    /**
     * Every branch casts target without a check, so a target of the wrong type throws
     * ClassCastException. The findViewById branches return null when the id is not in that
     * hierarchy.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> run {
        val fragment = target as SbcGroupsFragment
        fragment.rootView.findViewById<ProgressBar>(R.id.spinner)
    }
        1 -> run {
        val fragment = target as SbcListFragment
        fragment.rootView.findViewById<ProgressBar>(R.id.spinner)
    }
        2 -> run {
        val view = target as InviteListView
        view.getContentView().findViewById<View>(R.id.add_player_content)
    }
        3 -> ArrayUtils.maxOrNull(target as Array<*>)
        5 -> (target as FrameLayout).detachFromParent()
        6 -> (target as CardOverlay).hideOverlay()
        8 -> run {
        val holder = target as ClubLeagueAdapter.ClubLeagueHolder
        // When a club is already selected, the badge dialog opens only if the collected count for
        // holder.id has reached the total: 12 of 12 opens it, while 11 of 12 does nothing.
        // Otherwise this holder picks a nation, and the branch stores its id, relabels the third
        // tab and replaces the clubs list.
        if (AppServices.badgesFragment!!.hasClubSelected) {
            // Both counts are cast to Number before they are compared, so a stored value of any
            // other type throws ClassCastException.
            val currentCardsCount = (StringBuilders.getValue(holder.id, AppServices.collectionsHelper.collectedCounts) as Number).toInt()
            val totalCardsCount = (StringBuilders.getValue(holder.id, AppServices.collectionsHelper.totalCounts) as Number).toInt()
            if (currentCardsCount >= totalCardsCount) {
                // The !! throws if TeamNames has no name under "club_" plus the id; the large
                // badge key is built from the same id.
                AppServices.badgeDialog.bind(TeamNames.namesById["club_" + holder.id]!!, "club_large_" + holder.id, null)
            }
        } else {
            val badgesFragment = AppServices.badgesFragment!!
            val id = holder.id
            badgesFragment.selectedNationId = id
            (badgesFragment.tabLabels[2] as TextView).text = "LEAGUE"
            // The !! throws when the current id groups have no entry for this id.
            badgesFragment.clubsRecyclerView.adapter = ClubLeagueAdapter(AppState.getCurrentIdGroups()[id]!!)
        }
        Unit
    }
        9 -> run {
        val tileHolder = target as CollectionProgressAdapter.CollectionProgressViewHolder
        tileHolder.view.findViewById<TextView>(R.id.numberTxt)
    }
        10 -> run {
        val holder = target as ChemistryAdapter.ChemViewHolder
        holder.rootView.findViewById<TextView>(R.id.amountTxt)
    }
        11 -> run {
        val adapter = target as ClubAdapter.ClubHolder
        adapter.view.findViewById<TextView>(R.id.numberTxt)
    }
        12 -> run {
        val adapter = target as CollectionSummaryAdapter.CollectionSummaryViewHolder
        adapter.view.findViewById<TextView>(R.id.listItem_dateTxt)
    }
        13 -> run {
        val holder = target as LeagueAdapter.LeagueHolder
        AppServices.getCollectionsScreen().open(holder.leagueId, ViewPositions.league)
        FragmentNavigator.navigateToDefault(7, null)
        Unit
    }
        14 -> run {
        val holder = target as PlayerCardAdapter.CardViewHolder
        // The keyboard is hidden before the promo check, so it closes whether the purchase dialog
        // opens or the toast is shown.
        KeyboardUtils.hideKeyboard(AppServices.getMainActivity().searchBar.editText)
        if (holder.card.player.isPromo) {
            val purchaseView = AppServices.cardPurchaseView
            val player = holder.card.player
            // The confirmation flag is cleared before the shared purchase view is filled with this
            // player.
            AppState.purchaseConfirmed = false
            purchaseView.player = player
            purchaseView.setInvisible(false)
            purchaseView.card.showPlayer(player, false)
            val cardOutline = purchaseView.cardOutline
            AppServices.getCardColorHelper()
            ImageViewHelper.applyColor(cardOutline, CardThemes.outlineFor(purchaseView.card.player.getColor()))
            ImageViewHelper.applyImage(purchaseView.tokenCover, AppState.getTokenSettings().getCoverImage())
            // Every part of the shared purchaseView gets an explicit visibility, so nothing keeps
            // the state it was left in after an earlier purchase.
            purchaseView.tokenCover.setInvisible(false)
            purchaseView.blackBackgroundCover.setInvisible(true)
            purchaseView.dialogBackground.setInvisible(false)
            purchaseView.cardPurchased.setInvisible(true)
            purchaseView.button.setInvisible(false)
            purchaseView.cardOutline.setInvisible(true)
            purchaseView.cardOutlineCover.setInvisible(true)
            purchaseView.checkmark.setInvisible(true)
            // -1 means no stored position for the token cover
            if (purchaseView.tokenCoverY != -1.0f) {
                purchaseView.tokenCover.y = purchaseView.tokenCoverY
            }
            // The ARGB value is black with alpha 0x80, which is 128 of 255 or about half opacity.
            purchaseView.background.setBackgroundColor(Color.parseColor("#80000000"))
            showWithSlide(
                60,
                0L,
                null,
                purchaseView,
                purchaseView.dialog,
                purchaseView.background,
                null,
                CardRevealAction(purchaseView, 1)
            )
        } else {
            AppServices.getMessageToast().show("This card is only available in Packs.")
        }
        Unit
    }
        15 -> run {
        val adapter = target as TokenAdapter.TokenViewHolder
        adapter.view.findViewById<TextView>(R.id.amountTxt)
    }
        17 -> run {
        val view = target as CardBig
        // LTM players use a key built from their id, so baseId 123 gives "ltm_123"; all other
        // players use their color string. Both get "_big" appended below.
        val bigIcon = if (view.player.isLtm()) "ltm_" + view.player.baseId else view.player.color
        val shimmerFrame = view.shimmerFrame
        // A card without a shimmer frame is left unchanged.
        if (shimmerFrame != null) {
            val resources = AppServices.getMainActivity().resources
            AppServices.getCardColorHelper()
            // The bitmap is tried from three sources in order: a bundled drawable, then the images
            // helper, then "default_big".
            val bitmap = StringUtils.loadDrawable(bigIcon + "_big")
                ?: AppServices.getImagesHelper().getBitmap(bigIcon + "_big")
                ?: StringUtils.loadDrawable("default_big")
            CardAnimator.applyMask(
                shimmerFrame,
                BitmapDrawable(resources, bitmap)
            )
        }
        Unit
    }
        19 -> run {
        val view = target as ChoosePlayerCell
        view.findViewById<ImageView>(R.id.playerImage)
    }
        20 -> run {
        val view = target as PlayerCardLayout
        view.findViewById<ImageView>(R.id.badge_icon)
    }
        21 -> run {
        val popup = target as OptionStackPopup
        popup.findViewById<LinearLayout>(R.id.menu_container)
    }
        // Returns whatever dismiss returns, so this kind can also be used as a callback.
        22 -> (target as NotificationBar).dismiss()
        23 -> run {
        val view = target as TokenCardPairView
        view.findViewById<CardSmall>(R.id.big_card)
    }
        24 -> run {
        val view = target as SingleCardView
        view.findViewById<CardSmall>(R.id.card)
    }
        25 -> run {
        val view = target as ObjectiveCardView
        view.findViewById<TextView>(R.id.objectiveCardTxt)
    }
        else -> run {
        val view = target as RatingChemistryBar
        view.findViewById<TeamRatingStars>(R.id.chemistry_stars)
    }
    }
}
