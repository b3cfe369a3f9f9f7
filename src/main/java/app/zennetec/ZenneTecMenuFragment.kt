/*
 * Shows the menu for the zenneTec mode. The layout is inflated and the press handlers are wired
 * once per instance. Every onCreateView then refreshes the analytics name, title, banner, rank
 * section, stats, market covers, squad cards and rewarded button. The rank section switches
 * between a claim look and a progress bar scaled to 0..1000 between the current rank's points and
 * the next entry's. The play handlers differ mainly in the shared global flags they set
 * (AppState.flagT, flagS, aiMode, Flags.zenneTecOnline) before navigating or showing the loading
 * screen.
 */
package app.zennetec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.LevelBarView
import app.ltm.LtmRepository
import app.util.ValueConverter
import com.jaldavan.madfut.realm.Player
import app.draft.AppServices
import app.draft.MarketLambda
import app.draft.StartupActions
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.heartbeat.Flags
import app.state.GameMode
import app.state.StorageKey
import app.chat.zennetec.ZenneTecRanks
import app.storage.Analytics
import app.ui5.ResourceUtils
import app.ui5.PreferenceStore
import app.ui5.formatWithCommas
import app.ui5.setBottomMargin
import app.ui5.toggleActionMode
import app.ui5.setTitleContent
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setPressFeedback
import app.ui5.pulse
import app.ui5.clearPulse
import app.ui5.toggleBanner
import app.ui5.animateProgressDefault

class ZenneTecMenuFragment : AnimatedFragment() {
    /**
     * Kept across onCreateView calls. The isInitialized check skips inflation and handler wiring
     * once it is set, so listeners are attached only once.
     */
    lateinit var rootView: View

    // Play views
    private val playButton: View by lazyView { R.id.pack_duos_menu_play_button }
    private val gamesPlayedLabel: TextView by lazyView { R.id.pack_duos_menu_games_played }
    private val bestScoreLabel: TextView by lazyView { R.id.pack_duos_menu_best_score }
    private val playInvitesButton: ImageView by lazyView { R.id.pack_duos_menu_play_invites }
    /**
     * These are exposed as Lazy objects rather than delegated properties, so callers hold the
     * wrapper and read .value to resolve the view.
     */
    val playOverlay: Lazy<View> = lazyView { R.id.pack_duos_menu_play_overlay }
    val playOfflineButton: Lazy<ImageView> = lazyView { R.id.pack_duos_menu_play_offline_button }
    val playRandomButton: Lazy<ImageView> = lazyView { R.id.pack_duos_menu_play_random_button }
    val playInviteFriendButton: Lazy<ImageView> = lazyView { R.id.pack_duos_menu_play_invite_friend_button }

    // Ranks View
    val ranksButton: Lazy<View> = lazyView { R.id.pack_duos_menu_ranks_button }
    private val ranksBackground: ImageView by lazyView { R.id.pack_duos_menu_ranks_background }
    private val ranksBadge: ImageView by lazyView { R.id.pack_duos_menu_ranks_badge }
    private val ranksText: TextView by lazyView { R.id.pack_duos_menu_ranks_text }
    private val ranksProgressBar: ProgressBar by lazyView { R.id.pack_duos_menu_ranks_progress_bar }
    private val ranksClaimRewardsBadge: ImageView by lazyView { R.id.pack_duos_menu_ranks_claim_rewards_badge }
    private val ranksBlockingView: View by lazyView { R.id.pack_duos_menu_ranks_blocking_view }

    // Others
    private val marketButton: View by lazyView { R.id.pack_duos_menu_market_button }
    private val marketNew: ImageView by lazyView { R.id.pack_duos_menu_market_new }
    /**
     * Cover i receives market item i, so at most three items are shown.
     */
    private val rewardCovers: List<RewardCover> by lazyView {
        listOf(
            R.id.pack_duos_menu_reward_cover_1,
            R.id.pack_duos_menu_reward_cover_2,
            R.id.pack_duos_menu_reward_cover_3
        )
    }
    private val ltmCardsButton: View by lazyView { R.id.pack_duos_menu_ltm_cards_button }

    /**
     * Three slots, matched by index against the first three current players in onCreateView.
     */
    private val squadCards: List<CardSmall> by lazyView {
        listOf(
            R.id.pack_duos_menu_player_1,
            R.id.pack_duos_menu_player_2,
            R.id.pack_duos_menu_player_3,
        )
    }
    val rewardedButton: ImageView by lazyView { R.id.pack_duos_menu_rewarded_button }
    val menuButton: View by lazyView { R.id.pack_duos_menu_button }
    /**
     * Filled on first access by invoking ZenneTecRowAction(this, 1) and cached afterwards.
     */
    val rewardedLabel: Lazy<Any?> = lazy(ZenneTecRowAction(this, 1))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is set before logging because the log name reads it, giving
        // "fragment_ZenneTecMenu".
        AppState.lastValue = "ZenneTecMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // Set up Views
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_pack_duos_menu, container, false)
            // Registered in AppServices only on the first inflation of this instance.
            AppServices.zenneTecMenuFragment = this
            setBottomMargin(rootView)
            // Play, ranks and rewarded presses build a fresh ZenneTecRowAction or
            // ZenneTecRewardAction with a kind number on each press.
            playButton.setPressScale(0.99F) { ZenneTecRowAction(this, 3).invoke() }
            playOfflineButton.value.setPressScale(0.98F) { playOffline() }
            playRandomButton.value.setPressScale(0.98F) { playRandom() }
            playInviteFriendButton.value.setPressScale(0.98F) { playInviteFriend() }
            playInvitesButton.setPressScale(0.98F) { playInvites() }
            ranksButton.value.setPressScale(0.98F) { ZenneTecRowAction(this, 4).invoke() }
            marketButton.setPressScale(0.98F) { MarketLambda(12).invoke() }
            ltmCardsButton.setPressScale(0.99F) { StartupActions(action = 10).invoke() }
            rewardedButton.setPressFeedback(0.8F) { ZenneTecRewardAction(this, 3).invoke() }
        }

        toggleActionMode(true)
        setTitleContent(ResourceUtils.loadDrawableBitmap(AppState.getCurrentDraftMode().titleImageName), widthRatio = .75F)
        LevelBarView.playBarAnimationWithDelay(AppServices.getAlertDialog())

        AppState.adView?.toggleBanner()
        // Set on every show, not just on first creation. playRandom and playInviteFriend set it
        // again before leaving.
        AppState.mode = GameMode.zenneTec
        // Re-run on every show, so the rank section is rebuilt from the current points each time
        // the menu appears.
        refreshRanksSection()

        playInvitesButton.setInvisible(AppServices.onlineInvitesHelper.invites().isEmpty())
        gamesPlayedLabel.text = formatWithCommas(PreferenceStore.getInt(StorageKey.zenneTecGamesPlayed, null, 6))
        bestScoreLabel.text = formatWithCommas(PreferenceStore.getInt(StorageKey.zenneTecBestScore, null, 6))
        // Hidden on every show, so an overlay left open before navigating away does not reappear.
        playOverlay.value.setInvisible(true)

        // Rewards
        marketNew.setInvisible(!PreferenceStore.getBoolean(6, StorageKey.ltmIsNewMarket))
        // take(3) keeps the index inside rewardCovers. With fewer than three items, the remaining
        // covers keep whatever they were last bound to.
        AppServices.ltmHelper.currentMarketItems()
            .take(3)
            .forEachIndexed { index, reward -> rewardCovers[index].bindPurchasable(reward) }

        // Set Squad Cards
        val newPlayers = AppServices.ltmHelper.currentPlayers().take(3).map { it.id }.map { Player.findById(it) }
        // Cards are rebound only when the shown ratings or positions differ from the new players'.
        // With fewer than three new players the lists differ in size, so rebinding always happens.
        if (squadCards.map { it.rating.text?.let { text -> ValueConverter.parseInt(0, text) } } != newPlayers.map { it?.rating }
            || squadCards.map { it.position.text } != newPlayers.map { it?.position }) {
            // Only indexes present in newPlayers are set, and a null player is passed to set as
            // is.
            newPlayers.forEachIndexed { index, player -> squadCards[index].set(player) }
        }

        // When available, the button is shown and pulses. The pulse is cleared again in
        // onDestroyView.
        if (LtmRepository.isMenuRewardedAvailable()) {
            rewardedButton.setInvisible(false)
            rewardedButton.pulse()
        } else {
            rewardedButton.setInvisible(true)
        }

        return rootView
    }

    override fun onDestroyView() {
        // Stops the pulse started in onCreateView before the view is torn down.
        rewardedButton.clearPulse()
        super.onDestroyView()
    }

    /**
     * The black screen is hidden only after the enter transition has finished.
     */
    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
    }

    fun refreshRanksSection() {
        // Recomputes currentRank first, so both branches below read the updated rank.
        AppServices.zenneTecState.rewards.updateCurrentRank()
        // With ranks waiting to be claimed, the plain badge, text and progress bar are cleared or
        // hidden. The current rank's badge moves into the claim slot and the blocking view is
        // shown.
        if (ZenneTecRanks.hasNextRanks()) {
            ranksBackground.setImageOrResource(ResourceUtils.getDrawableId("pack_duos_menu_ranks_button_claim"))
            ranksBadge.setImageOrResource(0)
            ranksText.text = null
            ranksProgressBar.setInvisible(true)
            ranksClaimRewardsBadge.setImageOrResource(AppServices.zenneTecState.rewards.currentRank.getBadgeResId())
            ranksBlockingView.setInvisible(false)
        } else {
            ranksBackground.setImageOrResource(ResourceUtils.getDrawableId("pack_duos_menu_ranks_button"))
            ranksBadge.setImageOrResource(AppServices.zenneTecState.rewards.currentRank.getBadgeResId())
            ranksText.text = AppServices.zenneTecState.rewards.currentRank.name
            ranksProgressBar.setInvisible(false)
            ranksClaimRewardsBadge.setImageOrResource(0)
            ranksBlockingView.setInvisible(true)

            // maxRank is the entry at index currentRank.rank - 1. If that index is out of range,
            // the bar is shown full instead.
            val minRank = AppServices.zenneTecState.rewards.currentRank
            val maxRank = AppServices.zenneTecState.rewards.ranks
                .getOrNull(AppServices.zenneTecState.rewards.currentRank.rank - 1)
            if (maxRank != null) {
                // Progress is in thousandths of the span from the current rank's points to
                // maxRank's. With 1000 and 2000 as the bounds and 1500 weekly points, (1500 -
                // 1000) * 1000 / (2000 - 1000) = 500, a half bar. Integer division truncates the
                // result.
                ranksProgressBar.animateProgressDefault(
                    0,
                    (AppServices.zenneTecState.rewards.weeklyPoints.get() - minRank.points.value) * 1_000 /
                        (maxRank.points.value - minRank.points.value),
                    0
                )
            } else {
                ranksProgressBar.animateProgressDefault(0, 1_000, 0)
            }
        }
    }

    /** The play overlay's choices: offline against the AI, a random online opponent, a friend, the invites. */
    private fun playOffline() {
        // An offline game deals its own packs (ZenneTecFragment); flagT marks an online one.
        AppState.flagT = false
        // The AI plays the top packs offline (flagS; the first commit's offline start sets both),
        // and builds its squad and waits out the summary as the AI opponent (aiMode).
        AppState.flagS = true
        AppState.aiMode = true
        Flags.zenneTecOnline = false
        // Each flag here takes the opposite value to the one playRandom sets, so switching between
        // offline and random play leaves no flag behind from the other path.
        FragmentNavigator.showFragment(6, "ZenneTec")
    }

    private fun playRandom() {
        // Unlike playOffline, this path also sets the mode before showing the loading screen.
        AppState.mode = GameMode.zenneTec
        // Online: the packs are the ones the matchmaker deals to the room (applyRoomData).
        AppState.flagT = true
        // Online the opponent's messages open the top packs (flagS off, as the first commit's online start sets it),
        // and the online messages helper takes the opponent's Pack Duos messages only while zenneTecOnline is set.
        AppState.flagS = false
        AppState.aiMode = false
        Flags.zenneTecOnline = true
        // The online loading screen, as the first commit's online start shows it: its refusals (rooted
        // device, online modes disabled by the server) come before it queues.
        AppServices.loadingScreen.show(app.state.InviteType.zenneTec)
    }

    /**
     * Only the mode is set. flagT, flagS, aiMode and zenneTecOnline keep whatever values the last
     * play path left.
     */
    private fun playInviteFriend() {
        // The mode is set before leaving this menu, as the other play paths do.
        AppState.mode = GameMode.zenneTec
        FragmentNavigator.showFragment(6, "TradingFriends")
    }

    /**
     * Opens the invites list without touching the mode or any play flag.
     */
    private fun playInvites() = FragmentNavigator.showFragment(6, "TradingInvites")
}
