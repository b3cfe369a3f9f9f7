/*
 * Dispatches one zero-argument call, chosen by a case number, against a stored target: most cases
 * look up and return a child view (or a list of them), some reset or animate UI state, and case 4
 * sets up and launches a draft cup. Callers build the object with a target and a case number, then
 * invoke it; the result is the found view, Unit, a loader result, or null. Each branch casts the
 * target to its own type, so target and case must be paired correctly. The extra constructor fixes
 * the case for a card overlay.
 */
package app.sbc

import android.util.Log
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.ui2.CardAdapter
import app.ui2.ChemistryAdapter
import app.ui2.ClubLeagueAdapter
import app.adapters.CollectionProgressAdapter
import app.ui2.FormationAdapter
import app.ui2.LeagueAdapter
import app.adapters.NationListAdapter
import app.adapters.NationPickerAdapter
import app.adapters.SbcIdAdapter
import app.ui2.SpecialBadgeAdapter
import app.autoclick.CardOverlay
import app.market.FlipAnimation
import app.market.FragmentNavigator
import app.autoclick.LongPressTouchListener
import app.callbacks.SwitchCallback
import app.content.GaldeRex
import app.backup2.RankComparator
import app.dotd.DotdManager
import app.loader.LoadRequest
import app.loader.Loader
import app.state.AppState
import app.state.PositionGroups
import app.ratings.SquadMath
import app.draft.AppServices
import app.squad.FadeEndAction
import app.squad.StatsTracker
import app.trading.TradingFriendsFragment
import app.ui.views.ConditionView
import app.ui.views.EmojiView
import app.ui.views.NotificationBar
import app.ui.views.PlayerCardLayout
import app.ui.views.RewardNotificationBar
import app.ui.views.TutorialHintView
import app.ui3.AnimationsKt
import app.ui3.HandlerUtils
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChooseFormationCell
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.LastFiveGames
import com.jaldavan.madfut.customViews.MainMenuMessageBar
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.RoundedView
import com.jaldavan.madfut.realm.Player

/**
 * Holds no state besides the target and the case number; invoking it twice repeats the same action
 * against the same target.
 */
class DispatchLambdaInternals(val target: Any?, val caseId: Int) : () -> Any? {

    /**
     * Binds a CardOverlay to case 8, the branch that detaches and clears its mask.
     */
    constructor(overlay: CardOverlay) : this(overlay, 8)

    /**
     * A wrong target/case pairing is not caught at construction; it fails with a
     * ClassCastException only when invoke reaches the cast.
     */
    override fun invoke(): Any? {
        when (caseId) {
            // SbcListFragment reaches this through its lazy background image; it reads the
            // lateinit rootView, so it must run only after onCreateView has assigned it.
            0 -> return (target as SbcListFragment).rootView.findViewById<ImageView>(R.id.img_bg)
            2 -> {
                val emojiView = target as EmojiView
                // Passes 0.3, 400 and 12 straight to fadeAlpha, with a case-0 FadeEndAction on the
                // same view as the completion action.
                AnimationsKt.fadeAlpha(emojiView, 0.3f, 400, null, FadeEndAction(emojiView, 0), 12)
                return Unit
            }
            3 -> {
                (target as DotdManager).scheduleCheck()
                return Unit
            }
            4 -> {
                // The clicked cup (target) only receives returnScreen; every other field is
                // written on the cup returned by AppServices.
                val cup = target as GaldeRex
                FragmentNavigator.logEvent("draft_cup_clicked_play")
                val activeCup = AppServices.getGaldeRex()
                // When the squad builder is available, chemistry, formation and players come from
                // the pick model and time is fixed at 100; otherwise all four come from the stored
                // stats.
                val chem = if (GaldeRex.isSquadBuilderAvailable()) AppState.playerPickModel.chemistry.total() else AppServices.getStats().squad().chemistryValue
                val time = if (GaldeRex.isSquadBuilderAvailable()) 100 else AppServices.getStats().time
                val nationId = if (GaldeRex.isSquadBuilderAvailable()) AppState.playerPickModel.formation else AppServices.getStats().formation
                val draft = if (GaldeRex.isSquadBuilderAvailable()) AppState.playerPickModel.playerIds.map { Player.fromId(it) } else AppServices.getStats().players()
                // Help is turned off once there are at least 20 draft33Chem entries and either
                // chemistry is below 20 or at least two cups are won; otherwise it depends on time
                // >= 65. Example: 25 entries and chemistry 15 give false; 10 entries and time 70
                // give true.
                activeCup.needsHelp = if (AppServices.getStatsTracker().count(StatsTracker.Stat.draft33Chem) >= 20 && (chem < 20 || AppServices.getDraftCupsHelper().cups.count { it.won } >= 2)) {
                    false
                } else {
                    time >= 65
                }
                // Both flags can be true at once; guaranteedVictory then takes precedence when
                // overall is computed.
                activeCup.guaranteedVictory = AppServices.getStatsTracker().count(StatsTracker.Stat.draftCupsGamesPlayed) < 5 && time >= 65
                Log.i("blah", "Needs help with draft cup: ${activeCup.needsHelp}, 33-chem drafts: ${AppServices.getStatsTracker().count(StatsTracker.Stat.draft33Chem)}, time: $time. Guaranteed victory: ${activeCup.guaranteedVictory}, games played: ${AppServices.getStatsTracker().count(StatsTracker.Stat.draftCupsGamesPlayed)}")
                activeCup.myTeam.formation = nationId
                var team = activeCup.myTeam
                // The first eleven picks start; subList(11, 18) takes the next seven as subs and
                // needs at least 18 players, or it throws IndexOutOfBoundsException.
                team.starting11 = draft.take(11)
                activeCup.myTeam.subs = draft.subList(11, 18)
                // The chemistry score is computed only when neither flag is set; otherwise 33 is
                // used, which the bonus table below leaves as 33.
                val overall = if (!activeCup.guaranteedVictory && !activeCup.needsHelp) SquadMath.chemistry(nationId, activeCup.myTeam.starting11) else 33.0f
                // The base is 95, average rating + 2, or average + 0.5, and a bonus is added. The
                // closed float ranges map 26–28 to 31, 29–30 to 32 and 31–32 to 33; values between
                // them, such as 28.5, pass through unchanged. Example: average 80 and chemistry 29
                // give 80.5 + 32 = 112.5; a guaranteed victory gives 95 + 33 = 128.
                activeCup.myTeam.overall = (if (activeCup.guaranteedVictory) 95.0f
                else if (activeCup.needsHelp) SquadMath.averageRating(activeCup.myTeam.starting11 + activeCup.myTeam.subs) + 2f
                else SquadMath.averageRating(activeCup.myTeam.starting11 + activeCup.myTeam.subs) + 0.5f) + when {
                    overall in 26.0f..28.0f -> 31.0f
                    overall in 29.0f..30.0f -> 32.0f
                    overall >= 31f && overall <= 32f -> 33f
                    else -> overall
                }
                team = activeCup.myTeam
                // Attack and defence average the ratings of all 18 players whose position falls in
                // each group.
                team.attack = SquadMath.averageRating((team.starting11 + team.subs).filter { it.position() in PositionGroups.attackers })
                team = activeCup.myTeam
                team.defence = SquadMath.averageRating((team.starting11 + team.subs).filter { it.position() in PositionGroups.defenders })
                Log.i("blah", "My Team: name=${activeCup.myTeam.displayName()}, overall=${activeCup.myTeam.overall}, starting11: ${activeCup.myTeam.starting11.map { it.shortName() }}, subs: ${activeCup.myTeam.subs.map { it.shortName() }}")
                // Runs before opponent() and the rank pass, both of which read the cup's teams.
                activeCup.generateOpponents()
                if (activeCup.guaranteedVictory) {
                    activeCup.opponent().overall = (AppState.squadRating() + 50).toFloat()
                }
                // The values are sorted ascending, and indexOf returns the first match, so tied
                // teams share the lower index and the same rank.
                val attackRanks = activeCup.teams.map { it.attack }.sortedWith(naturalOrder())
                val defenceRanks = activeCup.teams.map { it.defence }.sortedWith(naturalOrder())
                // Last rank index of each of five equally sized tiers
                val cumulative = listOf(1.0, 2.0, 3.0, 4.0, 5.0).map { (activeCup.teams.size / 5.0f * it - 1).toInt() }
                // Example with 10 teams: the cutoffs are 1, 3, 5, 7, 9, so sorted indexes 0–1 get
                // rank 0 and 8–9 get rank 4. Each rank depends only on the team's own values, so
                // the comparator order does not change the result.
                for (player in activeCup.teams.sortedWith(RankComparator(0))) {
                    val attackIndex = attackRanks.indexOf(player.attack)
                    val defenceIndex = defenceRanks.indexOf(player.defence)
                    player.attackRank = cumulative.indexOfFirst { attackIndex <= it }
                    player.defenceRank = cumulative.indexOfFirst { defenceIndex <= it }
                }
                AppServices.getGaldeRex().active = false
                AppServices.getSbcHelper().refresh()
                // Reads lastValue before navigation; a "DraftSummary" value becomes "Draft", and
                // anything else is kept as is.
                cup.returnScreen = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
                FragmentNavigator.navigate(6, "GaldeRexSquads")
                return Unit
            }
            // Returns whatever the loader yields for the request's source.
            5 -> return Loader.load((target as LoadRequest).source)
            6 -> {
                (target as ComponentActivity).reportFullyDrawn()
                return null
            }
            7 -> {
                val flip = target as FlipAnimation
                // Safe calls skip whichever view is absent; the incoming view ends fully opaque
                // and the outgoing view fully transparent.
                flip.incomingView?.setAlpha(1f)
                flip.outgoingView?.setAlpha(0f)
                return Unit
            }
            8 -> {
                // The layout is read again before each step; when it is null, both the detach and
                // the clearing of the bitmap and canvas are skipped.
                val layout = (target as CardOverlay).overlayLayout
                if (layout != null) {
                    ViewExtensions.detachMask(layout)
                }
                val pack = (target as CardOverlay).overlayLayout
                if (pack != null) {
                    pack.maskBitmap = null
                    pack.maskCanvas = null
                }
                return Unit
            }
            9 -> {
                // The long-press action runs only if at least 0.4 has passed since pressStart by
                // HandlerUtils.secondsSince; otherwise this call does nothing.
                if (HandlerUtils.secondsSince((target as LongPressTouchListener).pressStart) >= 0.4f) {
                    (target as LongPressTouchListener).onLongPress.invoke()
                }
                return Unit
            }
            10 -> return (target as ClubLeagueAdapter.ClubLeagueHolder).view.findViewById<TextView>(R.id.league_name)
            11 -> return (target as NationListAdapter.NationHolder).view.findViewById<TextView>(R.id.nation_name)
            12 -> return (target as SpecialBadgeAdapter.SpecialBadgeViewHolder).view.findViewById<ImageView>(R.id.special_badge_img)
            13 -> return (target as CollectionProgressAdapter.CollectionProgressViewHolder).view.findViewById<ImageView>(R.id.collection_img)
            // Resolves marker1 to marker9 by resource name at run time, returning nine views in
            // that order.
            14 -> return (target as ChemistryAdapter.ChemViewHolder).view.let { v -> listOf("marker${1}", "marker${2}", "marker${3}", "marker${4}", "marker${5}", "marker${6}", "marker${7}", "marker${8}", "marker${9}").map { v.findViewById<ImageView>(StringUtils.resourceId(it)) } }
            15 -> return (target as CardAdapter.CardViewHolder).view.findViewById<ImageView>(R.id.card)
            16 -> return (target as LeagueAdapter.LeagueHolder).view.findViewById<TextView>(R.id.nation_name)
            17 -> return (target as NationPickerAdapter.NationViewHolder).view.findViewById<TextView>(R.id.league_name)
            18 -> return (target as FormationAdapter.FormationViewHolder).view.findViewById<TextView>(R.id.name)
            21 -> return (target as ChooseFormationCell).findViewById<ImageView>(R.id.imgCloseBtn)
            22 -> return (target as PlayerCardLayout).findViewById<ImageView>(R.id.card_image)
            23 -> return (target as MelreNexTopArea).findViewById<TextView>(R.id.txtCounter)
            24 -> return (target as FatalTopBar).findViewById<ProgressRing>(R.id.ringProgressView)
            25 -> return (target as TutorialHintView).findViewById<TextView>(R.id.txtTutorialMessage)
            // Returns the five cells in order, cell1 first.
            26 -> return (target as LastFiveGames).let { v -> listOf("cell1", "cell2", "cell3", "cell4", "cell5").map { v.findViewById<RoundedView>(StringUtils.resourceId(it)) } }
            27 -> return (target as MainMenuMessageBar).findViewById<ImageView>(R.id.img_circle_toggle)
            // Marks the bar as hidden and removes its listeners before animating out, so the bar
            // takes no taps while it leaves; the SwitchCallback and SbcActionLambda run on the
            // animation's end and when the bar is gone.
            28 -> {
                (target as NotificationBar).showing = false
                (target as NotificationBar).setOnClickListener(null)
                (target as NotificationBar).setOnTouchListener(null)
                ViewExtensions.animateOut((target as NotificationBar), SwitchCallback((target as NotificationBar), 9))
                ViewExtensions.whenGone((target as NotificationBar), SbcActionLambda((target as NotificationBar), 22))
                return Unit
            }
            else -> return (target as RewardNotificationBar).findViewById<RewardCover>(R.id.reward_cover)

        }
    }
}
