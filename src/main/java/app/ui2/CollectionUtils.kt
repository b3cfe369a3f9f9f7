package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import app.cards.outlineFor
import app.club.addPlayersToClub
import app.core.beforeOutlineUpdate
import app.core.beforePurchase
import app.core.coinsCounter
import app.core.marketScreen
import app.core.marketState
import app.core.messageBanner
import app.core.purchaseDialog
import app.data.wrapInList
import app.state.AppState
import app.state.ScreenMetrics
import app.state.StorageKey
import app.state.Transition
import app.ui3.DotdView
import app.ui3.MatchStatusBar
import app.ui3.ObjectivesCardView
import app.ui3.RankProgressView
import app.ui3.TrophyBar
import app.ui4.BonusDialogView
import app.ui2.ChoosePlayerDialog
import app.ui4.PlayerCardDialog
import app.ui5.PreferenceStore
import app.ui5.animateIn
import app.ui5.colorRes
import app.ui5.fadeTo
import app.ui5.flashTextColor
import app.ui5.parseHexColor
import app.ui5.setImageOrResourceSafe
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.viewIdNamed
import app.util.StepAnimation
import app.util.runDelayed
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.LastFiveGames
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.RoundedView
import com.jaldavan.madfut.customViews.TradingCard
import kotlin.math.max

/** Shared function whose work is chosen by [kind]; mostly lazy view lookups on [target]. */
class IndexedFunctionInternals(val target: Any?, val kind: Int) : Function0<Any?> {

    /**
     * kind selects the branch, and target must be the type that branch casts to or a
     * ClassCastException is thrown. Most branches only return a view lookup.
     */
    override operator fun invoke(): Any? =
        when (kind) {
            0 -> (target as PlayerRowAdapter.ViewHolder).view.findViewById<ImageView>(R.id.tvPlayerName)
            1 -> {
                (target as BadgeRowAdapter.ViewHolder).badgeIcon.x = ScreenMetrics.getViewWidth() * 0.226f
                Unit
            }
            2 -> (target as TitleRowAdapter.ViewHolder).view.findViewById<TextView>(R.id.title)
            3 -> (target as ModeSwitchAdapter.ViewHolder).view.findViewById<ImageView>(R.id.switch_mode_button)
            4 -> (target as SimulateMatchAdapter.ViewHolder).view.findViewById<TextView>(R.id.simulate_match_button_text)
            5 -> (target as CollectionItemAdapter.ViewHolder).view.findViewById<ImageView>(R.id.collection_item_card_image)
            6 -> {
                (target as LabelFadeAdapter.ViewHolder).fadeOutLabels()
                Unit
            }
            8 -> (target as IconListAdapter.ViewHolder).view.findViewById<ImageView>(2131296804)
            9 -> (target as View).findViewById<TextView>(R.id.right_primary_name)
            10 -> (target as HeaderRowAdapter.ViewHolder).view.findViewById<TextView>(2131296787)
            11 -> (target as ProfileRowAdapter.ViewHolder).view.findViewById<ImageView>(R.id.profile_picture)
            12 -> (target as RewardRowAdapter.ItemHolder).view.findViewById<TextView>(R.id.reward_name)
            13 -> (target as ChoosePlayerCell).findViewById<TextView>(2131297783)
            14 -> (target as DotdView).findViewById<View>(R.id.tv_conditions)
            15 -> (target as RankProgressView).findViewById<TextView>(R.id.freeText)
            16 -> (target as GaldeRexKnockoutCell).findViewById<Guideline>(2131297417)
            17 -> (target as MatchStatusBar).findViewById<ImageView>(R.id.objective_dword_view)
            18 -> (target as FatalMyClubSquadTopArea).findViewById<TextView>(2131298608)
            19 -> (target as TeldeRixDuelScreen).findViewById<TextView>(2131298904)
            20 -> {
                val view = target as LastFiveGames
                // Builds the tags "cell1" to "cell5" and looks them up by name, so the result list
                // keeps that order.
                val tags = Array(5) { "cell" + (it + 1) }
                val out = ArrayList<RoundedView>(5)
                for (tag in tags) {
                    out.add(view.findViewById<RoundedView>(viewIdNamed(tag)))
                }
                out
            }
            21 -> (target as TrophyBar).findViewById<RewardCover>(R.id.knockout_stage_label)
            22 -> (target as ObjectivesCardView).findViewById<TextView>(R.id.tv_card_tag)
            23 -> (target as PotdConditionView).findViewById<View>(R.id.title_view)
            24 -> (target as RatingChemistryBarSmall).findViewById<TextView>(R.id.markerText)
            25 -> (target as TradingCard).findViewById<TextView>(R.id.player_position)
            26 -> {
                // Eased countdown progress mapped onto steps; reports frame changes and the end.
                val animation = target as StepAnimation
                // timer must be set before this runs.
                val timer = animation.timer!!
                // With p as the elapsed fraction, this computes 1 − (1 − p)², an ease-out curve.
                // For duration 1000 and remaining 500, p = 0.5 and eased = 0.75.
                val eased = 1.0 - Math.pow(
                    1.0 - (1.0 - timer.remaining.toDouble() / animation.duration).coerceIn(0.0, 1.0).coerceIn(0.0, 1.0),
                    2.0
                )
                val totalSteps = animation.totalSteps
                // With totalSteps 20, eased 0.75 gives step 15. The coerce keeps step within
                // 0..totalSteps.
                val step = (eased * totalSteps).toInt().coerceIn(0, totalSteps)
                // Frames wrap around, e.g. step 15 with frameCount 8 gives frame 7. frameCount
                // must be nonzero.
                val frame = step % animation.frameCount
                // onTick fires only when the frame changes, not on every call.
                if (animation.currentFrame != frame) {
                    animation.currentFrame = frame
                    animation.onTick.invoke(frame)
                }
                // Once the last step is reached the timer stops and onFinish runs.
                if (step >= animation.totalSteps) {
                    animation.timer?.stop()
                    animation.onFinish.invoke()
                }
                Unit
            }
            27 -> (target as BonusDialogView).findViewById<RewardCover>(R.id.reveal_mode_button_layout)
            28 -> (target as PlayerCardDialog).findViewById<ImageView>(R.id.img_club_badge)
            else -> (target as ChoosePlayerDialog).findViewById<TextView>(R.id.tv_position)
        }
}
