package com.jaldavan.madfut.customViews

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.Location
import app.squad.CardThemes
import app.state.AppState
import app.state.Focus
import app.state.GameMode
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.getIntTag
import app.ui5.setBackgroundSafely
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.startSlideAnimation
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

/**
 * The small player card: card art, face, rating, position, name and the nation, league and club
 * badges, laid out as fractions of the card's size. Screens hang their own overlays on it (bubbles,
 * counters, covers), and fatal modes read its attack, control and defense with the side bonuses.
 */
class CardSmall @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    var player: Player = Player()
    /** The letter the fatal screens read for where a card came from ("p" a player pick, "m" the player's own cards). */
    var fatalCardType: String = ""
    @JvmName("fatalCardTypeFn") fun getFatalCardType(): String = fatalCardType

    @JvmField val bottomCard = ImageView(context)
    @JvmField val faceNormal = ImageView(context)
    @JvmField val nation = ImageView(context)
    @JvmField val league = ImageView(context)
    @JvmField val club = ImageView(context)
    @JvmField val rating = TextView(context)
    @JvmField val position = TextView(context)
    @JvmField val name = TextView(context)
    @JvmField val chemIncreaseLabel = TextView(context)

    /** One label per alternative position, shown under the position. */
    @JvmField val altLabels: List<TextView> = List(3) { TextView(context) }

    /** The player's other positions in one line ("RB | LB"), into which the chemistry screens swap a played position. */
    @JvmField val altPositionsLabel = TextView(context)

    /** Attack, control and defense, shown in the fatal modes. */
    @JvmField val fatalLabels: List<TextView> = List(3) { TextView(context) }

    // Overlays that screens create and attach; null until then.
    @JvmField var sbcBubble: ImageView? = null
    @JvmField var dupCounter: TextView? = null
    @JvmField var shadow: ImageView? = null
    @JvmField var newSign: ImageView? = null
    @JvmField var puzzlesLockedBubble: ImageView? = null
    @JvmField var fatalHint: ImageView? = null
    @JvmField var fatalOverlay: ImageView? = null
    @JvmField var darkOverlay: ImageView? = null
    @JvmField var deleteButton: ImageView? = null
    @JvmField var fatalSquadCover: ImageView? = null
    @JvmField var fatalSquadUpgradeBubble: ImageView? = null
    @JvmField var shimmerFrame: MaskableFrameLayout? = null

    /** The face request still loading, if any. */
    private var faceRequest: Disposable? = null

    /** Whether set() shows the new sign; only cards built for packs and the market do. */
    @JvmField var withNewSign = false

    /** The slot this card fills in a squad, e.g. "ST". */
    @JvmField var positionId = ""

    /** Chemistry of the card in its slot, 0 to 3. */
    @JvmField var chemistry = 0
    /** The form the chemistry calculator stores the slot's position fit by. */
    fun setPositionChem(value: Int) { chemistry = value }

    /** Extra points a fatal pick gets from chemistry. */
    @JvmField var chemistryBonus = 0

    init {
        clipChildren = false
        bottomCard.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // A new card holds no player yet: it shows the empty-card art, as resetCard leaves it.
        bottomCard.setImageResource(R.drawable.card_empty)
        addView(bottomCard)
        // Add order is draw order: face and badges over the art, text on top.
        for (view in listOf<View>(faceNormal, nation, league, club, rating, position, name) + altLabels + fatalLabels + chemIncreaseLabel) {
            view.layoutParams = LayoutParams(0, 0)
            addView(view)
        }
        for (label in listOf(rating, position, name, chemIncreaseLabel) + altLabels + fatalLabels) {
            label.gravity = Gravity.CENTER
            label.includeFontPadding = false
            label.maxLines = 1
        }
        rating.typeface = Typeface.DEFAULT_BOLD
        name.typeface = Typeface.DEFAULT_BOLD
        altLabels.forEach { it.setInvisible(true) }
        fatalLabels.forEach { it.setInvisible(true) }
    }

    // ---- the forms some callers use for the fields above ----

    fun getBottomCard(): ImageView = bottomCard
    fun getRating(): TextView = rating
    fun getPosition(): TextView = position
    fun getChemIncreaseLabel(): TextView = chemIncreaseLabel
    fun getSbcBubble(): ImageView? = sbcBubble
    fun getDupCounter(): TextView? = dupCounter
    fun getShadow(): ImageView? = shadow
    fun getNewSign(): ImageView? = newSign
    fun getFatalHint(): ImageView? = fatalHint
    fun getFatalOverlay(): ImageView? = fatalOverlay
    fun getDarkOverlay(): ImageView? = darkOverlay
    fun getFatalSquadCover(): ImageView? = fatalSquadCover
    fun getFatalSquadUpgradeBubble(): ImageView? = fatalSquadUpgradeBubble
    fun setPositionId(value: String) { positionId = value }
    fun setWithNewSign(value: Boolean) { withNewSign = value }
    fun getTagInt(): Int = getIntTag()

    // ---- showing a player ----

    /**
     * Shows the player; null clears the card.
     */
    fun set(p: Player?) {
        if (p == null) {
            resetCard()
            return
        }
        player = p
        clearLockedLook()
        updateCardArt()
        rating.text = p.rating.toString()
        position.text = p.position
        name.text = p.getShortName()
        nation.setImageOrResource(ResourceUtils.getDrawableId("nation_small_${p.nationId}"))
        club.setImageOrResource(AppUtils.resolveDrawable(ResourceUtils.getDrawableId("club_small_${p.clubId}")))
        // Icon players carry no league badge.
        league.setImageOrResource(if (p.isIconLeague) 0 else AppUtils.resolveDrawable(ResourceUtils.getDrawableId("league_small_${p.leagueId}")))
        // A pending load is cancelled first, so a reused card never shows an earlier face.
        faceRequest?.dispose()
        faceNormal.setImageOrResource(0)
        faceRequest = Coil.imageLoader(context).enqueue(
            ImageRequest.Builder(context).data(p.faceUrlSmall).target(faceNormal).build()
        )
        newSign?.setInvisible(!withNewSign)
        chemIncreaseLabel.text = null
        refreshAltLabels()
        refreshFatalStats()
    }

    /**
     * Shows the player in grey, for cards the user does not hold.
     */
    fun setLocked(p: Player) {
        set(p)
        val grey = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        bottomCard.colorFilter = grey
        faceNormal.colorFilter = grey
    }

    private fun clearLockedLook() {
        bottomCard.clearColorFilter()
        faceNormal.clearColorFilter()
    }

    /** The name the squad screens call resetCard by. */
    fun reset() = resetCard()
    /** The slot emptied after its player moved into an empty slot. */
    fun clear() = resetCard()

    /**
     * Empties the card and forgets its player; the empty slot shows the plain empty-card art.
     */
    fun resetCard() {
        player = Player()
        clearLockedLook()
        bottomCard.setImageOrResource(R.drawable.card_empty)
        faceRequest?.dispose()
        faceNormal.setImageOrResource(0)
        for (badge in listOf(nation, league, club)) badge.setImageOrResource(0)
        for (label in listOf(rating, position, name, chemIncreaseLabel)) label.text = null
        altLabels.forEach { it.setInvisible(true) }
        fatalLabels.forEach { it.setInvisible(true) }
        chemistry = 0
        chemistryBonus = 0
    }

    /**
     * The small art of the player's card colour (a bundled drawable, a downloaded image, or the
     * default art).
     */
    fun updateCardArt() {
        bottomCard.setImageOrResource(CardThemes.getSmallIcon(player.color))
    }

    /**
     * The first three of the player's other positions ("RB,LB" shows RB and LB).
     */
    fun refreshAltLabels() {
        val alternatives = player.altPositions.split(",").map { it.trim() }.filter { it.isNotEmpty() && it != player.position }
        altLabels.forEachIndexed { index, label ->
            label.text = alternatives.getOrNull(index)
            label.setInvisible(index >= alternatives.size)
        }
        altPositionsLabel.text = alternatives.joinToString(" | ")
    }

    /**
     * Writes attack, control and defense with the left side's bonuses; they show only in the fatal
     * modes.
     */
    fun refreshFatalStats() {
        val fatal = AppState.mode == GameMode.melreNex || AppState.mode == GameMode.fatalMyClub || AppState.mode == GameMode.fatalDraft
        val values = listOf(getAttack(Location.left), getControl(Location.left), getDefense(Location.left))
        fatalLabels.forEachIndexed { index, label ->
            label.text = values[index].toString()
            label.setInvisible(!fatal)
        }
    }

    /**
     * Sweeps the shine over the card once.
     */
    fun showShimmer() {
        if (shimmerFrame == null) {
            val frame = MaskableFrameLayout(context)
            frame.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            frame.setPorterDuffXferMode(PorterDuff.Mode.DST_IN)
            val shine = ImageView(context)
            shine.layoutParams = LayoutParams((height * 1.9133f).toInt(), height)
            shine.setBackgroundSafely(R.drawable.shimmer)
            frame.addView(shine)
            frame.alpha = 0f
            addView(frame, indexOfChild(bottomCard) + 1)
            shimmerFrame = frame
        }
        shimmerFrame?.alpha = 1f
        shimmerFrame?.startSlideAnimation(800, false)
    }

    fun checkIfShown(): Boolean = isShown

    // ---- fatal stats: the player's stat plus the side's level and bonus ----

    fun statOf(side: Location = Location.right, type: Focus): Int = player.getTotalBonus(side, type)

    /** With [withBonuses] false, only the player's own value for [type], without side bonuses. */
    fun statOf(side: Location, type: Focus, withBonuses: Boolean): Int =
        if (withBonuses) statOf(side, type) else player.getStatByType(type)

    fun getAttack(side: Location): Int = statOf(side, Focus.attack)

    fun getControl(side: Location): Int = statOf(side, Focus.control)

    fun getDefense(side: Location): Int = statOf(side, Focus.defense)

    fun attackValue(side: Location): Int = getAttack(side)

    fun controlValue(side: Location): Int = getControl(side)

    fun defenseValue(side: Location): Int = getDefense(side)

    private val fatalStats: List<Pair<Focus, Int>>
        get() = listOf(Focus.attack, Focus.control, Focus.defense).map { it to statOf(Location.right, it) }

    /** The best of the three on the right side; fatalHighestType says which. */
    @get:JvmName("fatalHighestValue")
    val fatalHighest: Int get() = fatalStats.maxOf { it.second }

    val fatalHighestType: Focus get() = fatalStats.maxByOrNull { it.second }!!.first

    val fatalSecondHighest: Int get() = fatalStats.map { it.second }.sorted()[1]

    val fatalTotal: Int get() = fatalStats.sumOf { it.second }

    fun getFatalHighest(): Int = fatalHighest

    // ---- layout ----

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0 || isInEditMode) return
        place(rating, w, h, 0.10f, 0.16f, 0.30f, 0.14f)
        place(position, w, h, 0.10f, 0.30f, 0.30f, 0.08f)
        place(faceNormal, w, h, 0.35f, 0.10f, 0.55f, 0.47f)
        place(name, w, h, 0.08f, 0.58f, 0.84f, 0.10f)
        place(nation, w, h, 0.20f, 0.71f, 0.17f, 0.10f)
        place(league, w, h, 0.415f, 0.71f, 0.17f, 0.10f)
        place(club, w, h, 0.63f, 0.71f, 0.17f, 0.10f)
        place(chemIncreaseLabel, w, h, 0.62f, 0.02f, 0.36f, 0.10f)
        altLabels.forEachIndexed { index, label -> place(label, w, h, 0.12f, 0.40f + index * 0.07f, 0.26f, 0.06f) }
        fatalLabels.forEachIndexed { index, label -> place(label, w, h, 0.10f + index * 0.28f, 0.83f, 0.24f, 0.10f) }
        for (label in listOf(rating, position, name, chemIncreaseLabel) + altLabels + fatalLabels) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.layoutParams.height * 0.85f)
        }
        // The layout pass that follows places the children at their measured sizes, so measure them at the new params.
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }

    private fun place(view: View, w: Int, h: Int, x: Float, y: Float, width: Float, height: Float) {
        view.layoutParams = LayoutParams((w * width).toInt(), (h * height).toInt())
        view.x = w * x
        view.y = h * y
    }
}
