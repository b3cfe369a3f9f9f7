/*
 * Builds the player pick screen. Each time it is created, it draws a fresh set of candidates from
 * AppState.currentPlayerPick and resets the cells, cards and gradient for the reveal. The layout
 * is inflated once and kept across recreations, and its views are looked up lazily through helper
 * objects. Weighted draws go to PlayerPickRules.pickFrom along with the set of baseIds already
 * chosen, falling back through a fixed order of pools until a player is found. showPlayerAt,
 * animateGradientTo and updateDuplicatesLabel react to the player on display, and PlayerPickAction
 * with kind 1 completes the pick using chosenCard.
 */
package app.mainmenu

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.adapters.LeaderboardAdapter
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.heartbeat.Flags
import app.state.AppState
import app.state.PackSource
import app.model.PickType
import app.picks.PlayerPickRules
import app.backup2.StatTracker
import app.squad.PlayerCache
import app.storage.Analytics
import app.ui.views.GradientColorAnimator
import app.ui.views.ScreenActionLambda
import app.ui3.AnimationsKt
import app.ui3.BannerHelper
import app.ui3.FragmentUiKt
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.realm.Player
import java.util.Locale

class PlayerPickFragment : AnimatedFragment() {
    /**
     * Inflated once in onCreateView. Every lazy view property below reads it, so none of them may
     * be accessed before that assignment.
     */
    lateinit var view: View

    val gradientView: GradientView by lazy { PlayerPickHeaderBinder(this, 0).invoke() as GradientView }
    val duplicatesLabel: TextView by lazy { HeaderViewFinder(this, 0).invoke() as TextView }
    val choosePlayerButton: TextView by lazy { PlayerPickAction(this, 0).invoke() as TextView }
    val overlayImage: ImageView by lazy { PlayerPickHeaderBinder(this, 1).invoke() as ImageView }
    @Suppress("UNCHECKED_CAST")
    val pickCells: List<ImageView> by lazy { PlayerCellBinder(this, 0).invoke() as List<ImageView> }
    @Suppress("UNCHECKED_CAST")
    val smallCards: List<CardSmall> by lazy { PlayerSlotLookup(this, 1).invoke() as List<CardSmall> }
    @Suppress("UNCHECKED_CAST")
    val bigCards: List<CardBig> by lazy { HeaderViewFinder(this, 1).invoke() as List<CardBig> }
    /**
     * Refilled on each onCreateView in shuffled order. Its size decides how many pick cells stay
     * visible.
     */
    var players: List<Player> = emptyList()
    /**
     * PlayerPickAction kind 1 records this card when the pick is confirmed; until then it is a
     * default Player().
     */
    var chosenCard: Player = Player()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        AppState.lastValue = "PlayerPick"
        Analytics.getInstance().logEvent("fragment_${AppState.lastValue}")
        // Cleared on every entry and set back to true only by the confirm action, so it reflects
        // whether this showing of the screen was completed.
        AppState.pickCompleted = false

        // The layout, listeners and tags are set up only on the first creation. Later calls reuse
        // the same view and only redraw the pick.
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fragment_playerpick, container, false)
            Flags.playerPickShown = true
            ViewExtensions.trackView(view, "PlayerPick Fragment")
            FragmentUiKt.setBottomMargin(this, view)
            // Reading choosePlayerButton here triggers its lazy lookup, which works only because
            // view was assigned just above.
            ViewExtensions.setPressScaleAndAlpha(choosePlayerButton, 0.95f, onAfterTap = PlayerPickAction(this, 1))
            for (card in smallCards) {
                ViewExtensions.setPressFeedback(card, onTap = ScreenActionLambda(5, this, card))
            }
            // Tags 0 to 4 number the cells and small cards, so each list needs at least five
            // entries. The cell tag is later compared with players.size.
            for (i in 0..4) {
                pickCells[i].tag = i
                smallCards[i].tag = i
            }
        }

        FragmentUiKt.toggleSearch(this, false)
        LevelProgressBar.animateXpAndCards(AppServices.customViews)
        AppState.adView?.let { flow -> BannerHelper.updateBanner(flow) }
        AppState.planType = PackSource.free
        val picks = AppState.currentPlayerPick
        FragmentUiKt.setTitle(
            this,
            title = picks.title
        )
        val config = AppState.currentPlayerPick
        val rules = config.rules
        val pickType = config.type

        when (pickType) {
            PickType.standard -> {
                val chosenPlayers = mutableListOf<Player>()
                val chosenKeys = HashSet<String>()
                val allEligible = PlayerCache.allPlayers
                    .filter { it.isAvailable() && !it.isExcluded() }
                val newPlayers = allEligible.filter { it.isNew() }
                val oldPlayers = allEligible.filter { !it.isNew() }
                val newTop = newPlayers.filter { it.isTopRated() }
                val oldTop = oldPlayers.filter { it.isTopRated() }

                repeat(rules.pickCount) {
                    // Top-rated pools are tried first, then the general pools, then any eligible player.
                    var pickedPlayer: Player? = null
                    // Chance fields are multiplied by 10 before being compared with nextRandom();
                    // for example, a topChance of 4.5 passes when the draw is at most 45. A failed
                    // new-top draw, or a null from pickFrom, falls through to the old-top pool.
                    if (PlayerPickRules.nextRandom() <= rules.topChance * 10) {
                        if (PlayerPickRules.nextRandom() <= rules.newTopChance * 10) {
                            pickedPlayer = PlayerPickRules.pickFrom(newTop, rules.newTopWeights, chosenKeys)
                        }
                        if (pickedPlayer == null) pickedPlayer = PlayerPickRules.pickFrom(oldTop, rules.oldTopWeights, chosenKeys)
                    }
                    if (pickedPlayer == null) {
                        if (PlayerPickRules.nextRandom() <= rules.newChance * 10) {
                            pickedPlayer = PlayerPickRules.pickFrom(newPlayers, rules.newWeights, chosenKeys)
                        }
                        if (pickedPlayer == null) pickedPlayer = PlayerPickRules.pickFrom(oldPlayers, rules.oldWeights, chosenKeys)
                    }
                    // This last resort needs allEligible to be non-empty, because random() throws
                    // on an empty list. It does not consult chosenKeys, so it can repeat a baseId
                    // that was already drawn.
                    if (pickedPlayer == null) pickedPlayer = allEligible.random()
                    chosenPlayers.add(pickedPlayer)
                    // Adding the baseId means later pickFrom calls in this loop receive it in
                    // chosenKeys.
                    chosenKeys.add(pickedPlayer.baseId)
                }
                players = chosenPlayers.shuffled()
            }

            PickType.color -> {
                // Color picks use the single colorWeights list for both the top-rated draw and the
                // general draw.
                val colorFloor = rules.colorWeights

                val chosenPlayers = mutableListOf<Player>()
                val chosenKeys = HashSet<String>()

                val poolKey = rules.poolKey
                // Two pool keys map to fixed caches. Any other key must exist in
                // playerPools().pools, because !! throws when it is missing; availableOnly then
                // limits that pool to available players.
                val pool = when (poolKey) {
                    "ucl_standard" -> PlayerCache.uclPlayers
                    "silver_standard" -> PlayerCache.silverPlayers
                    else -> {
                        if (rules.availableOnly) {
                            (AppServices.playerPools().pools[poolKey]!!).filter { it.isAvailable() }
                        } else {
                            AppServices.playerPools().pools[poolKey]!!
                        }
                    }
                }
                // Unlike the standard pick, the two cached pools are filtered here only for
                // exclusions, not for availability.
                val eligible = pool.filter { !it.isExcluded() }
                val topNationPlayers = eligible.filter { it.isTopRated() }

                repeat(rules.pickCount) {
                    var pickedPlayer = if (PlayerPickRules.nextRandom() <= rules.topChance * 10) {
                        PlayerPickRules.pickFrom(topNationPlayers, colorFloor, chosenKeys)
                    } else null
                    if (pickedPlayer == null) {
                        pickedPlayer = PlayerPickRules.pickFrom(eligible, colorFloor, chosenKeys)
                    }
                    if (pickedPlayer == null) {
                        pickedPlayer = eligible.random()
                    }
                    chosenPlayers.add(pickedPlayer)
                    chosenKeys.add(pickedPlayer.baseId)
                }
                players = chosenPlayers.shuffled()
            }

            PickType.ids -> {
                // ids picks draw nothing here, so players stays empty and every cell is hidden
                // below.
                players = ArrayList()
            }

            PickType.new -> {
                val newCardFloor = rules.newTopWeights
                val chosenPlayers = mutableListOf<Player>()
                val chosenKeys = HashSet<String>()
                val allEligible = PlayerCache.allPlayers
                    .filter { it.isAvailable() && !it.isExcluded() }
                val newPlayers = allEligible.filter { it.isNew() }
                val oldPlayers = allEligible.filter { !it.isNew() }
                val newTop = newPlayers.filter { it.isTopRated() }
                val oldTop = oldPlayers.filter { it.isTopRated() }

                repeat(rules.pickCount) {
                    // This one newTopChance draw decides both the first new-top attempt and the
                    // later fallback to the whole new pool.
                    val useTopBucket = PlayerPickRules.nextRandom() <= rules.newTopChance * 10
                    var pickedPlayer = if (useTopBucket) {
                        PlayerPickRules.pickFrom(newTop, newCardFloor, chosenKeys)
                    } else null
                    // When the draw passes, the order is newTop, oldTop, newPlayers, newTop again,
                    // oldPlayers, then any player. When it fails, the order is oldTop, newTop,
                    // oldPlayers, then any player.
                    if (pickedPlayer == null) {
                        pickedPlayer = PlayerPickRules.pickFrom(oldTop, rules.oldTopWeights, chosenKeys)
                    }
                    if (pickedPlayer == null && useTopBucket) {
                        pickedPlayer = PlayerPickRules.pickFrom(newPlayers, rules.newWeights, chosenKeys)
                    }
                    if (pickedPlayer == null) {
                        pickedPlayer = PlayerPickRules.pickFrom(newTop, newCardFloor, chosenKeys)
                    }
                    if (pickedPlayer == null) {
                        pickedPlayer = PlayerPickRules.pickFrom(oldPlayers, rules.oldWeights, chosenKeys)
                    }
                    if (pickedPlayer == null) {
                        pickedPlayer = allEligible.random()
                    }
                    chosenPlayers.add(pickedPlayer)
                    chosenKeys.add(pickedPlayer.baseId)
                }
                players = chosenPlayers.shuffled()
            }

        }

        // Each player's image address is the small face image when one exists, otherwise its own
        // image URL. Each address is paired with the player's image name and passed to
        // ClickerGuard.addBlockRules.
        val imageUrls = players.map {
            if (it.hasFaceImage()) "https://cdn.example/26/faces/p${it.getFaceId()}_small.png" else it.getImageUrl()
        }
        val imageTexts = players.map { it.getImageName() }
        ClickerGuard.addBlockRules(imageUrls.zip(imageTexts))

        // On each entry, every part of the reveal starts hidden or blank, and the small cards also
        // have touch turned off.
        duplicatesLabel.text = null
        choosePlayerButton.alpha = 0f
        for (card in smallCards) {
            card.alpha = 0f
            ViewExtensions.setTouchEnabled(card, false)
        }
        for (cell in pickCells) {
            ImageViewHelper.setImageOrResource(cell, StringUtils.getDrawableId("pp_cell"))
            // Cells whose tag is at or beyond players.size are hidden; with three players, the
            // cells tagged 3 and 4 disappear.
            ViewExtensions.setInvisible(cell, ViewExtensions.tagAsInt(cell) >= players.size)
        }
        bigCards[0].alpha = 0f
        bigCards[1].alpha = 0f
        overlayImage.alpha = 0f
        // Both gradient ends start as the same dark grey, so the first animateGradientTo call
        // blends from that colour.
        gradientView.applyColors(Color.parseColor("#363636"), Color.parseColor("#363636"))

        AppServices.stats.addToStat(
            StatTracker.StatType.playerPicksOpened
        )

        return view
    }

    override fun onEnter() {
        ClickerGuard.hideOverlay()

        // PlayerCellBinder with kind 1 is posted to run 300 ms later on the main thread, not
        // during onEnter itself.
        FragmentNavigator.postDelayedOnMain(300, PlayerCellBinder(this, 1))

        LeaderboardAdapter.Claimer.claim()

    }

    /**
     * Takes the view's current two colours as the start and the card-type gradient pair as the
     * target, sets the target on the view at once, then lets GradientColorAnimator blend each end
     * over 300 ms. Because colors already holds the target, a second call made mid-animation
     * starts from the previous target, not from the colour on screen.
     */
    fun animateGradientTo(player: Player) {
        val view = gradientView
        val newColors = intArrayOf(
            AppServices.cardColors().gradientStart(player.cardType()),
            AppServices.cardColors().gradientEnd(player.cardType())
        )
        val startColors = view.colors
        val startColorA = startColors[0]
        val startColorB = startColors[1]
        view.colors = newColors

        val evaluator = ArgbEvaluator()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300L
        animator.addUpdateListener(GradientColorAnimator(evaluator, startColorA, newColors[0], startColorB, newColors[1], view))
        animator.start()
    }

    fun showPlayerAt(i: Int) {
        // The two big cards take turns. The one at alpha 0 is bound to the player and animated
        // with fadeAlpha, while the other goes through fadeAlphaTo. On the first call both are at
        // 0, so bigCards[0] is bound.
        val hidden = if (bigCards[0].alpha == 0f) bigCards[1] else bigCards[0]
        val visible = if (bigCards[0].alpha == 0f) bigCards[0] else bigCards[1]
        visible.bindPlayer(players[i], false)
        AnimationsKt.fadeAlphaTo(hidden, 200, interpolator = AccelerateInterpolator())
        AnimationsKt.fadeAlpha(visible, 200)
        animateGradientTo(players[i])
    }

    fun updateDuplicatesLabel(player: Player) {
        // A card id missing from counts is treated as zero, and zero gives a null label. A count
        // of 2 gives YOU HAVE 2, then pluralize(2, "DUPLICATE") in upper case, then OF THIS CARD.
        val count = PlayerCache.counts[player.getCardId()]?.count() ?: 0
        val label = if (count <= 0) null
                    else "YOU HAVE $count ${StringUtils.pluralize(count, "DUPLICATE").uppercase(Locale.ROOT)} OF THIS CARD"
        TextViewUtils.animateValue(duplicatesLabel, label, 150)
    }
}
