/*
 * Renders one player as a large card: a FrameLayout that builds its child views in code and fills
 * them from a Player in the companion's bindPlayer. The constructor uses XML attributes and the
 * global AppState screen name to decide which optional layers exist: shadow, new sign, shimmer,
 * JalveTo indicators and fatal stats. Most children start at zero size, and onSizeChanged passes
 * the measured size to layoutCardBig. bindPlayer stores the player and the evo flag on the card;
 * the evo getters, applyTextColors and updateFatalStats then read both. reset returns every bound
 * view to an empty state so the card can be reused.
 */
package com.jaldavan.madfut.customViews

import app.draft.AppServices
import app.draft.ViewIdGroups
import app.ui2.ViewResolver
import app.ui3.DeferredViewAction
import app.ui.views.CardBigRevealRunnable
import app.ui.views.layoutCardBig
import app.market.FragmentNavigator
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.cancelSlideAnimation
import app.ui5.maskedImageView
import app.ui5.getIntTag
import app.ui5.setBackgroundSafely
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setInvisible
import app.ui5.setTextColorValue
import app.ui5.setTintColor
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.state.AppState
import app.state.GameMode
import app.state.PackSource
import app.state.PlayerAttribute
import app.squad.CardThemes
import app.squad.PlayerCache
import coil.dispose
import coil.load
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

/**
 * The card draws its children in the order they were added, so the order of addView calls in init
 * decides which layer sits on top. The withShadow argument is only a default; an XML attribute can
 * replace it.
 */
class CardBig(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    withShadow: Boolean = false
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Two-argument form used when inflating from XML; it passes defStyleAttr 0 and withShadow
     * false, and init may then override the shadow flag from the attributes.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0, false)

    var withShadow: Boolean = withShadow

    val bottomCard = ImageView(context)
    var faceNormal = ImageView(context)
    var faceSpecial = ImageView(context)
    var nation = ImageView(context)
    var club = ImageView(context)
    var league = ImageView(context)
    var rating = TextView(context)
    var position = TextView(context)
    var name = TextView(context)
    var pacWord = TextView(context)
    var shoWord = TextView(context)
    var pasWord = TextView(context)
    var driWord = TextView(context)
    var defWord = TextView(context)
    var phyWord = TextView(context)
    var pacNum = TextView(context)
    var shoNum = TextView(context)
    var pasNum = TextView(context)
    var driNum = TextView(context)
    var defNum = TextView(context)
    var phyNum = TextView(context)

    var specialChem = ImageView(context)

    /**
     * Added only when withShadow is true, and then inserted at child index 0 so it draws beneath
     * the card background.
     */
    var shadow = ImageView(context)
    var newSign = ImageView(context)

    /**
     * Holds one TextView per alternative position, rebuilt by bindPlayer each time a player is
     * bound.
     */
    var altPositionsStackView = ConstraintLayout(context)

    var fatalStatsBackground = ImageView(context)
    var fatalAttack = TextView(context)
    var fatalControl = TextView(context)
    var fatalDefense = TextView(context)

    /**
     * Starts as an empty Player; bindPlayer replaces it only when the incoming player passes the
     * id checks, and reset puts a fresh empty one back.
     */
    var player: Player = Player()

    /**
     * Filled with seven invisible ImageViews only on the JalveTo screen; on every other screen it
     * stays empty.
     */
    var jalveToIndicators = arrayListOf<ImageView>()

    var withNewSign = false
    var withShimmer = false

    /**
     * Null until addShimmerFrame runs, either from init when withShimmer is set or lazily from
     * updateLayout.
     */
    @JvmField
    var shimmerFrame: MaskableFrameLayout? = null

    /**
     * Tracks which layout variant is active; bindPlayer compares it with the player's isIconLeague
     * value and calls layoutCardBig again only when the two differ.
     */
    private var usingIconConstraints = false

    /**
     * Set by bindPlayer; while true, the four evo getters return upgrades and the card uses the
     * "evo" art and colors in place of the player's color.
     */
    var shouldShowPotentialEvoUpgrade = false

    /**
     * bindPlayer records AppState.level here each time it binds a valid player.
     */
    var yearUsed = 0

    /**
     * Each access builds and starts a new spinner, so every image request gets its own
     * placeholder. Alpha 77 of 255 makes it roughly 30% opaque, and it is tinted with the top text
     * color of the current player's color.
     */
    val circularProgressDrawable: CircularProgressDrawable
        get() {
            val progressDrawable = CircularProgressDrawable(context).apply {
                setColorSchemeColors(AppServices.cardColorHelper.getTopTextColor(player.color))
                strokeWidth = 5f
                alpha = 77
                centerRadius = 30f
                start()
            }
            return progressDrawable
        }

    /**
     * The four evo getters read AppState.allowedIds positions 0 to 3 and fall back to 0 when the
     * flag is off or the list is shorter. For example, with the flag on and allowedIds [2, 1],
     * rating gets +2, attack +1, and control and defense 0.
     */
    val evoRatingUpgrade: Int
        get() = when {
            shouldShowPotentialEvoUpgrade -> AppState.allowedIds.getOrNull(0) ?: 0
            else -> 0
        }
    val evoAttackUpgrade: Int
        get() = when {
            shouldShowPotentialEvoUpgrade -> AppState.allowedIds.getOrNull(1) ?: 0
            else -> 0
        }
    val evoControlUpgrade: Int
        get() = when {
            shouldShowPotentialEvoUpgrade -> AppState.allowedIds.getOrNull(2) ?: 0
            else -> 0
        }
    val evoDefenseUpgrade: Int
        get() = when {
            shouldShowPotentialEvoUpgrade -> AppState.allowedIds.getOrNull(3) ?: 0
            else -> 0
        }

    /**
     * A new list of twelve views on every access: the six numbers first, then the six labels. init
     * adds the views in that same order.
     */
    val attributesLabels: List<TextView>
        get() = nums + words

    val nums: List<TextView>
        get() = listOf(pacNum, shoNum, pasNum, driNum, defNum, phyNum)

    val words: List<TextView>
        get() = listOf(pacWord, shoWord, pasWord, driWord, defWord, phyWord)

    init {
        // Attributes are read by their position in ViewIdGroups.badgeIds: index 0 is the new sign,
        // 1 the shadow and 2 the shimmer, each defaulting to false. recycle must follow the reads,
        // because the TypedArray is pooled.
        if (attributeSet != null) {
            val attrs = context.obtainStyledAttributes(
                attributeSet,
                ViewIdGroups.badgeIds,
                0,
                0
            )
            this.withShadow = attrs.getBoolean(1, false)
            withNewSign = attrs.getBoolean(0, false)
            withShimmer = attrs.getBoolean(2, false)
            attrs.recycle()
        }

        // Turning clipping off lets children such as the shadow or the new sign draw past the
        // card's bounds.
        clipChildren = false

        // The layout editor preview only sets up the background image, so the runtime-only helpers
        // used below never run there.
        if (isInEditMode) {
            bottomCard.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            bottomCard.setImageOrResource(R.drawable.create_evo)
        }
        else {
            bottomCard.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // Zero-size params keep these children invisible until layoutCardBig gives them real
            // sizes from onSizeChanged or bindPlayer.
            faceNormal.layoutParams = LayoutParams(0, 0)
            faceSpecial.layoutParams = LayoutParams(0, 0)
            nation.layoutParams = LayoutParams(0, 0)
            league.layoutParams = LayoutParams(0, 0)
            club.layoutParams = LayoutParams(0, 0)
            addView(bottomCard)
            addView(faceNormal)
            addView(faceSpecial)
            addView(nation)
            addView(league)
            addView(club)
            addView(altPositionsStackView)
            (attributesLabels + listOf(rating, position, name)).onEach {
                it.layoutParams = LayoutParams(0, 0)
                it.gravity = Gravity.CENTER
                it.includeFontPadding = false
                addView(it)
            }
            specialChem.layoutParams = LayoutParams(0, 0)
            // The special chemistry icon is created hidden; bindPlayer decides per player whether
            // to show it.
            specialChem.setImageOrResource(ResourceUtils.getDrawableId("ic_special_chem_small"))
            specialChem.setInvisible(true)
            addView(specialChem)
            if (this.withShadow) {
                this.withShadow = true
                shadow.setImageOrResource(ResourceUtils.getDrawableId("main_menu_card_shadow"))
                shadow.layoutParams = LayoutParams(0, 0)
                addView(shadow, 0)
            }
            if (withNewSign) {
                withNewSign = true
                newSign.setImageOrResource(ResourceUtils.getDrawableId("pack_opener_new_big"))
                newSign.layoutParams = LayoutParams(0, 0)
                addView(newSign)
            }
            if (withShimmer) {
                addShimmerFrame()
            }
            // Inside apply, addView and indexOfChild belong to the card, because an ImageView has
            // neither. Each indicator is inserted just before rating, so all seven draw beneath
            // the rating and the views added after it.
            if (AppState.lastValue == "JalveTo") {
                for (i in 0 until 7) {
                    jalveToIndicators.add(ImageView(context).apply {
                        setInvisible(true)
                        addView(this, indexOfChild(rating))
                    })
                }
            }
            // The fatal stat views exist only on these screens or when the view's int tag is 27.
            // updateFatalStats and bindPlayer write to them but do not add them, so on other
            // screens they stay detached.
            if (AppState.lastValue == "MelreNexPlayerPick" || AppState.lastValue == "PlayerPick" || getIntTag() == 27) {
                addView(fatalStatsBackground)
                addView(fatalAttack)
                addView(fatalControl)
                addView(fatalDefense)
                fatalAttack.typeface = AppUtils.getTypefaceCompat(R.font.clash_bold)
                fatalControl.typeface = AppUtils.getTypefaceCompat(R.font.clash_bold)
                fatalDefense.typeface = AppUtils.getTypefaceCompat(R.font.clash_bold)
                listOf(fatalAttack, fatalControl, fatalDefense).onEach {
                    it.setTextColorValue(Color.WHITE)
                    it.layoutParams = LayoutParams(0, 0)
                    it.gravity = Gravity.CENTER
                    it.includeFontPadding = false
                }
            }
        }
    }

    fun addShimmerFrame() {
        // DST_IN keeps the shimmer image only where the mask has content. The frame is inserted
        // directly after bottomCard, so it sits above the background and beneath the face and
        // text. It starts at alpha 0, which means it stays invisible until its alpha is raised.
        // Tag 100 lets other code identify the frame.
        val frame = MaskableFrameLayout(context)
        frame.initialize(context, null)
        shimmerFrame = frame
        frame.tag = 100
        shimmerFrame?.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
        shimmerFrame?.setPorterDuffXferMode(PorterDuff.Mode.DST_IN)
        addView(shimmerFrame, indexOfChild(bottomCard) + 1)
        val shine = ImageView(context)
        shine.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
        shine.setBackgroundSafely(R.drawable.shimmer)
        shimmerFrame?.addView(shine)
        shimmerFrame?.alpha = 0f
    }

    /**
     * Clears text and images for reuse. dispose cancels any Coil request still attached to a face
     * view, so a late download cannot draw over the cleared card. The evo flag and the icon layout
     * variant are left as they are.
     */
    fun reset() {
        player = Player()
        bottomCard.setImageOrResource(0)
        rating.text = null
        position.text = null
        name.text = null
        attributesLabels.forEach {
            it.text = null
        }
        nation.setImageOrResource(0)
        club.setImageOrResource(0)
        league.setImageOrResource(0)
        faceNormal.dispose()
        faceSpecial.dispose()
        faceNormal.setImageOrResource(0)
        faceSpecial.setImageOrResource(0)
        altPositionsStackView.removeAllViews()
    }

    fun setUsingIconConstraints(value: Boolean) {
        usingIconConstraints = value
    }

    /**
     * Reads from the currently bound player, which is an empty Player before any successful
     * bindPlayer or after reset.
     */
    fun getPlayerStat(cardStat: PlayerAttribute): Int {
        return player.getStat(cardStat)
    }

    /**
     * Rating maps to its own view. Any other attribute at enum position k maps to nums[k - 1], so
     * position 1 gives pacNum and position 6 gives phyNum.
     */
    fun getStatNumView(cardStat: PlayerAttribute): TextView =
        if (cardStat == PlayerAttribute.rating) rating else nums[PlayerAttribute.values().toList().indexOf(cardStat) - 1]

    /**
     * Rating has no label view on the card, so this returns a new detached TextView reading
     * "RATING"; other attributes index words the same way getStatNumView indexes nums.
     */
    fun getStatWordView(cardStat: PlayerAttribute): TextView =
        if (cardStat == PlayerAttribute.rating) TextView(context).apply { "RATING".also { text = it } } else words[PlayerAttribute.values().toList().indexOf(cardStat) - 1]

    /**
     * Each stat adds its evo upgrade and is capped at 99. A stat counts as high when it is within
     * 3 of the highest. For example, attack 85, control 83 and defense 78 give gaps 0, 2 and 7, so
     * the key is "110", the background is fatal_card_stats_110, and defense is dimmed to 0.7.
     */
    fun updateFatalStats() {
        fatalStatsBackground.setInvisible(false)
        val att = Math.min(99, player.attack + evoAttackUpgrade)
        val ctrl = Math.min(99, player.control + evoControlUpgrade)
        val def = Math.min(99, player.defense + evoDefenseUpgrade)
        fatalAttack.text = "$att"
        fatalControl.text = "$ctrl"
        fatalDefense.text = "$def"
        // The list always holds three values, so maxOrNull never returns null here.
        val topStat = listOf(att, ctrl, def).maxOrNull()!!
        val attGap = topStat - att
        val ctrlGap = topStat - ctrl
        val defGap = topStat - def
        // One digit per stat: 1 when it is within 3 points of the highest
        val key = "${if (attGap <= 3) 1 else 0}${if (ctrlGap <= 3) 1 else 0}${if (defGap <= 3) 1 else 0}"
        fatalStatsBackground.setImageOrResource(ResourceUtils.getDrawableId("fatal_card_stats_$key"))
        fatalAttack.alpha = if (attGap <= 3) 1f else 0.7f
        fatalControl.alpha = if (ctrlGap <= 3) 1f else 0.7f
        fatalDefense.alpha = if (defGap <= 3) 1f else 0.7f
    }

    fun applyTextColors() {
        // One fixed color string is used for all text when the level is 26 and the player id is
        // "id0004"; every other case looks up colors through cardColorHelper.
        if (AppState.level == 26 && player.id == "id0004") {
            rating.setTextColorValue(ResourceUtils.parseColorOrDefault("#0E1047"))
            position.setTextColorValue(ResourceUtils.parseColorOrDefault("#0E1047"))
            name.setTextColorValue(ResourceUtils.parseColorOrDefault("#0E1047"))
            val numValue: Int = ResourceUtils.parseColorOrDefault("#0E1047")
            val wordValue: Int = ResourceUtils.parseColorOrDefault("#0E1047")
            nums.onEach {
                it.setTextColorValue(numValue)
            }
            words.onEach {
                it.setTextColorValue(wordValue)
            }
        }
        else {
            // Color keys combine the level with either "evo" or the player's color, and fall back
            // to the level's default key and then to white. For example, level 24 with color
            // "gold" tries "24_gold_bottom_text_color", then "24_default_bottom_text_color", and
            // otherwise uses white.
            val colorOrDir = if (shouldShowPotentialEvoUpgrade) "evo" else player.color
            rating.setTextColorValue(AppServices.cardColorHelper.getTopTextColor(colorOrDir))
            position.setTextColorValue(AppServices.cardColorHelper.getTopTextColor(colorOrDir))
            name.setTextColorValue(AppServices.cardColorHelper.getMiddleTextColor(colorOrDir))
            val numColors = AppServices.cardColorHelper.colorValues
            val numValue = numColors["${AppState.level}_${colorOrDir}_bottom_text_color"] ?: numColors["${AppState.level}_default_bottom_text_color"]
            val n = numValue?.let { ResourceUtils.parseColorOrDefault(it) } ?: Color.WHITE
            val wordColors = AppServices.cardColorHelper.colorValues
            val wordValue = wordColors["${AppState.level}_${colorOrDir}_bottom_2_text_color"] ?: wordColors["${AppState.level}_default_bottom_2_text_color"]
            val w = wordValue?.let { ResourceUtils.parseColorOrDefault(it) } ?: Color.WHITE
            nums.onEach {
                it.setTextColorValue(n)
            }
            words.onEach {
                it.setTextColorValue(w)
            }
        }
    }

    fun updateLayout(animated: Boolean) {
        // The shimmer frame is created on demand, so cards built without the shimmer attribute
        // still get one here.
        if (shimmerFrame == null) {
            addShimmerFrame()
        }
        shimmerFrame?.let {
            // The masked image keeps the card's height and is made 1.9133 times as wide; a card
            // 300 px tall gives a mask 573 px wide.
            it.maskedImageView.layoutParams = LayoutParams((height * 1.9133f).toInt(), height)
        }
        val resize = ViewResolver(this, 12)
        val fragments = FragmentNavigator.fragmentCache
        // Any Throwable from the resize step is swallowed, so the reveal below is still posted.
        try {
            resize.invoke()
        } catch (e: Throwable) {
        }
        // Posting queues the reveal to run after the current frame, using the layout just applied;
        // animated is passed through unchanged.
        post(CardBigRevealRunnable(this, animated))
    }

    /**
     * Only the shimmer frame's slide animation is cancelled; the frame stays attached and keeps
     * its current alpha.
     */
    fun stopShimmer() {
        shimmerFrame?.cancelSlideAnimation()
    }

    /** Shows p on this card (the companion's bindPlayer with every argument given). */
    fun bindPlayer(p: Player?, evoFaceStay: Boolean = false) = Companion.bindPlayer(this, p, evoFaceStay, 0)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are skipped, because layoutCardBig needs real dimensions. The follow-up
        // action is posted so it runs after this layout pass finishes.
        if (w > 0 && h > 0 && !isInEditMode) {
            layoutCardBig(this, w, h)
            post(DeferredViewAction(this, 0))
        }
    }

    companion object {

        const val DEFAULT_STYLE = 0

        /**
         * Six fractions, one for each attribute after rating, at evenly spaced steps: enum
         * position 1 gives 0.18, and each later position adds 0.128, so position 6 gives 0.82.
         */
        @JvmStatic
        fun getStatFraction(cardStat: PlayerAttribute): Float {
            return listOf(0.18f, 0.308f, 0.436f, 0.564f, 0.692f, 0.82f)[PlayerAttribute.values().toList().indexOf(cardStat) - 1]
        }

        @JvmStatic
        fun bindPlayer(big: CardBig, p: Player?, evoFaceStay: Boolean, defaults: Int) {
            // Bits of defaults mark the arguments that were left at their default values
            val altPositionsHidden = (defaults and 2) == 0
            val showEvo = if ((defaults and 4) != 0) false else evoFaceStay

            @Suppress("NAME_SHADOWING")
            p?.let { p ->
                if (!p.isIdEmpty()) {
                    if (p.isItemIdValid()) {
                        big.player = p
                        big.shouldShowPotentialEvoUpgrade = showEvo
                        // The card lays itself out again only when the player's icon-league status
                        // differs from the variant currently in use; binding between players of
                        // the same kind skips the relayout.
                        if (p.isIconLeague && !big.usingIconConstraints || !p.isIconLeague && big.usingIconConstraints) {
                            big.usingIconConstraints = p.isIconLeague
                            layoutCardBig(big, big.width, big.height)
                        }
                        big.yearUsed = AppState.level
                        // Background art: draft_league cards add a suffix from packable, so -9
                        // gives "draft_league_present". Other players use "ltm_" plus baseId when
                        // isLtm and face images are on, and otherwise "evo" or the player's color.
                        val artString = when {
                            (big.player.color == "draft_league") -> "${big.player.color}${when {
                                big.player.packable == -8 -> "_past"
                                big.player.packable == -9 -> "_present"
                                else -> "_future"
                            }}"
                            big.player.isLtm() && AppState.faceImagesMode != 0 -> "ltm_${big.player.baseId}"
                            else -> if (big.shouldShowPotentialEvoUpgrade) "evo" else big.player.color
                        }
                        AppServices.getImageCache()
                        big.bottomCard.setImageOrResourceSafe(CardThemes.getBigIcon(artString))
                        // The shown rating adds the evo rating upgrade and is capped at 99; for
                        // example, 97 plus 4 shows 99.
                        big.rating.text = Math.min(99, big.evoRatingUpgrade + p.rating).toString()
                        big.position.text = p.position
                        if (AppState.lastValue == "JalveTo") {
                            // JalveTo uses large badges, and special club ids show league art
                            // in the club slot. The league slot is cleared there.
                            big.nation.setImageOrResource(ResourceUtils.getDrawableId("nation_large_${p.nationId}"))
                            big.club.setImageOrResource(AppUtils.resolveDrawable(ResourceUtils.getDrawableId(
                                if (p.isSpecialClub()) "league_large_${p.leagueId}" else "club_large_${p.clubId}"
                            )))
                            big.league.setImageOrResource(0)
                        }
                        else {
                            big.nation.setImageOrResource(ResourceUtils.getDrawableId("nation_small_${p.nationId}"))
                            big.club.setImageOrResource(AppUtils.resolveDrawable(ResourceUtils.getDrawableId("club_small_${p.clubId}")))
                            big.league.setImageOrResource(if (p.isIconLeague) 0 else AppUtils.resolveDrawable(ResourceUtils.getDrawableId("league_small_${p.leagueId}")))
                        }
                        big.name.text = p.shortName
                        big.specialChem.setTintColor(AppServices.cardColorHelper.getTopTextColor(p.color))
                        // The icon is hidden when the player has no special chem or on the JalveTo
                        // screen; it is tinted with the player's top text color first, in case it
                        // is shown.
                        big.specialChem.setInvisible(p.specialChem.isEmpty() || AppState.lastValue == "JalveTo")
                        // This runs after the hasSelfThreeChem check so the evo chem display
                        // overrides it, including in JalveTo.
                        if (showEvo && AppState.rewardModel.fullChem) {
                            big.specialChem.setInvisible(false)
                            big.specialChem.setTintColor(AppServices.cardColorHelper.getTopTextColor("evo"))
                        }
                        if (big.withNewSign) {
                            // A player that isNotInMap always shows the sign. Otherwise the sign
                            // shows only for rewardQuery plans when PlayerCache holds a count of
                            // exactly 0; a missing count or any other count hides it.
                            val hideNewSign = if (!p.isNotInMap()) {
                                if (AppState.planType == PackSource.rewardQuery) {
                                    val owned = PlayerCache.counts[p.id]
                                    !(owned != null && owned.get() == 0)
                                } else true
                            } else false
                            big.newSign.setInvisible(hideNewSign)
                        }
                        // The colors are applied after player and shouldShowPotentialEvoUpgrade
                        // are set, because applyTextColors reads both.
                        big.applyTextColors()
                        // Pending Coil requests, old images and old tints are cleared from both
                        // face views before a new load starts, so a previous player's face cannot
                        // remain or arrive late.
                        big.faceNormal.dispose()
                        big.faceSpecial.dispose()
                        big.faceNormal.setImageOrResource(0)
                        big.faceSpecial.setImageOrResource(0)
                        big.faceNormal.clearColorFilter()
                        big.faceSpecial.clearColorFilter()
                        // No face is loaded when face mode is 0 or for LTM players, whose art is
                        // in the background. When downloads are off, a tinted glow drawable is
                        // shown. A player with url set loads the small face into faceSpecial, and
                        // any other player loads the big face into faceNormal; each request uses a
                        // new spinner placeholder.
                        if (AppState.faceImagesMode != 0 && !big.player.isLtm()) {
                            when {
                                !AppState.faceDownloadsEnabled -> {
                                    big.faceNormal.setImageOrResource(R.drawable.create_face_glow)
                                    big.faceNormal.setTintColor(AppServices.cardColorHelper.getMiddleTextColor(if (big.shouldShowPotentialEvoUpgrade) "evo" else big.player.color))
                                }
                                big.player.url -> {
                                    big.faceSpecial.load(big.player.faceUrlSmall) {
                                        placeholder(big.circularProgressDrawable)
                                        listener(AltFaceImageLoader(big))
                                    }
                                }
                                else -> {
                                    big.faceNormal.load(big.player.faceUrlBig) {
                                        placeholder(big.circularProgressDrawable)
                                        listener(FaceImageLoader(big))
                                    }
                                }
                            }
                        }
                        // Goalkeepers get their own six labels; the numbers below always come from
                        // the same six fields in the same order.
                        if (big.player.position == "GK") {
                            listOf("DIV", "HAN", "KIC", "REF", "SPD", "POS").forEachIndexed { index, s ->
                                big.words[index].text = s
                            }
                        }
                        else {
                            listOf("PAC", "SHO", "PAS", "DRI", "DEF", "PHY").forEachIndexed { index, s ->
                                big.words[index].text = s
                            }
                        }
                        // Each stat adds evoRatingUpgrade and is capped at 99, matching the rating
                        // view above.
                        listOf(big.player.PAC, big.player.SHO, big.player.PAS, big.player.DRI, big.player.DEF, big.player.PHY).forEachIndexed { index, stat ->
                            big.nums[index].text = Math.min(99, big.evoRatingUpgrade + stat).toString()
                        }
                        // Alt positions are built only when debug is on and the bit-2 flag shows
                        // them, on screens other than JalveTo, MainMenu and PlayerPick, and
                        // outside galdeRex mode. The stack is cleared whenever this condition is
                        // false.
                        if (AppState.debugEnabled && !altPositionsHidden && AppState.lastValue != "JalveTo" && AppState.lastValue != "MainMenu" && AppState.lastValue != "PlayerPick" && AppState.mode != GameMode.galdeRex) {
                            big.altPositionsStackView.removeAllViews()
                            if (AppState.lastValue != "MelreNex" && AppState.lastValue != "MelreNexPlayerPick" && big.getIntTag() != 27) {
                                (0 until big.player.altPositionList.size).onEach {
                                    val altPositionTextView = TextView(big.context).apply {
                                        id = it + 1000
                                    }
                                    big.altPositionsStackView.addView(altPositionTextView)
                                }
                                (0 until big.player.altPositionList.size).onEach {
                                    val altPositionDrawable = GradientDrawable(
                                    ).apply {
                                        setColor(AppUtils.colorWithAlpha(0.7f, AppServices.cardColorHelper.getAltBackgroundColor(big.player)))
                                        cornerRadius = AppUtils.dpToPx(2)
                                        setStroke(AppUtils.dpToPx(1).toInt(), AppServices.cardColorHelper.getAltOutlineColor(big.player))
                                    }
                                    (big.altPositionsStackView.getChildAt(it) as TextView).apply {
                                        text = big.player.altPositionList[it]
                                        background = altPositionDrawable
                                        typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
                                        setTextColor(AppServices.cardColorHelper.getAltTextColor(big.player))
                                        gravity = Gravity.CENTER
                                        includeFontPadding = false
                                        // Unit 2 is scaled pixels, so text shrinks to fit between
                                        // 3 sp and 17 sp in steps of 1.
                                        setAutoSizeTextTypeUniformWithConfiguration(3, 17, 1, 2)
                                        // Width matches the stack, and the zero height with ratio
                                        // 1.8 sets the height from the width. The first view
                                        // anchors the packed chain to the parent top and the last
                                        // to the parent bottom. Every view but the last links to
                                        // its neighbour and keeps a 1 dp bottom gap. With three
                                        // positions, ids 1000, 1001 and 1002 form one chain.
                                        layoutParams = ConstraintLayout.LayoutParams(
                                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                                            0
                                        ).apply {
                                            dimensionRatio = "1.8"
                                            if (it == 0) {
                                                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                                                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                            }
                                            else {
                                                topToBottom = big.altPositionsStackView.getChildAt(it - 1).id
                                            }
                                            if (it == big.player.altPositionList.size - 1) {
                                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                            }
                                            else {
                                                bottomToTop = big.altPositionsStackView.getChildAt(it + 1).id
                                                setMargins(0, 0, 0, AppUtils.dpToPx(1).toInt())
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else big.altPositionsStackView.removeAllViews()
                        // Fatal stats are filled only on MelreNexPlayerPick or for tag 27, the
                        // cases where the player's evo values are applied to the three fatal
                        // views.
                        if (AppState.lastValue == "MelreNexPlayerPick" || big.getIntTag() == 27) {
                            big.updateFatalStats()
                        }
                    }
                    else p.addHackedItem()
                }
            }
        }
    }
}
