/*
 * A frame that stacks a small card over a position/chemistry display, with an optional shadow
 * drawn beneath both in the fatal modes. Its methods restyle the display from card.chemistry and
 * AppState.debugEnabled. resetDisplay empties it, refreshPositionDisplay and applyFatalState show
 * the live chemistry, and playWinnerAnimation fades it after a duel. onSizeChanged places all
 * three children by hand as fractions of the frame height, so their layout comes from that
 * callback rather than from XML params.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.text.ImageLoader
import app.ui.FontLoadTask
import app.ui3.LinkGlowView
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setTextColorValue
import com.jaldavan.madfut.R

class CardWithPosition(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet, 0){

    companion object{
        private const val UNSET_VALUE = 0
    }

    val card: CardSmall
    val pos: PositionDisplay
    var shadow: ImageView = ImageView(context)
    /**
     * The last value passed to setPosition; it stays empty until then.
     */
    var positionId = "";

    /**
     * Children are added in draw order. The shadow goes first so it sits under everything, and
     * only in the fatal modes or when lastValue is "Fatal". The display comes next and the card
     * goes on top.
     */
    init{
        val card = CardSmall(context)
        val pos = PositionDisplay(context)
        this.card = card;
        this.pos = pos;
        // Lets children such as the shadow draw past the frame's bounds.
        setClipChildren(false)
        if(AppState.mode == GameMode.melreNex || AppState.mode == GameMode.fatalMyClub || AppState.lastValue == "Fatal"){
            ImageLoader.load("fatal_card_shadow", shadow)
            addView(shadow)
        }
        addView(pos)
        addView(card)
    }

    /**
     * Over 600 ms this fades the card's fatal overlay to 0.8 alpha, if the card has one, and runs
     * fadeAlpha on the position and chemistry text. It then swaps the display background to the
     * win art when the left side won and to the plain art otherwise.
     */
    fun playWinnerAnimation(winnerSide: Location){
        val delay = 600;
        card.getFatalOverlay()?.let {
            fadeTo(
                it, delay,
                ending = 0.8f,
                hasVisibility = true
            )
        }
        pos.getPosition().fadeAlpha(delay)
        pos.getChemistry().fadeAlpha(delay)
        if(winnerSide == Location.left){
            ImageLoader.load("fatal_position_display_win", pos.getCellBackground())
        } else{
            ImageLoader.load("position_display", pos.getCellBackground())
        }
    }

    /** The name the fatal pick screen calls playWinnerAnimation by. */
    fun setDuelResult(winnerSide: Location) = playWinnerAnimation(winnerSide)

    /** The name the squad screens call resetDisplay by. */
    fun reset() = resetDisplay()

    /**
     * Returns the cell to its empty state. In debug mode it shows the chemistry-0 background with
     * white text. Otherwise it shows gray text, chemistry "0" and the display's own background
     * image. The chemistry text is reset only outside debug mode.
     */
    fun resetDisplay(){
        card.resetCard()
        val pos = this.pos
        val bg = pos.getCellBackground();
        if(AppState.debugEnabled){
            pos.getPosition().setTextColorValue(AppUtils.getColorCompat(R.color.white))
            bg.setImageOrResource(ResourceUtils.getDrawableId("new_chemistry_position_display_0"))
        }else{
            pos.getPosition().setTextColorValue(AppUtils.getColorCompat(R.color.gray))
            pos.getChemistry().text = "0"
            bg.setImageOrResource(pos.getBackgroundImage())
        }
    }

    fun refreshPositionDisplay(){
        card.getFatalOverlay()?.setInvisible(true)
        val background = pos.getCellBackground()
        // In debug mode the background is picked by name. It is the wrong-position art when
        // isNotAltPositionOf() is true, and otherwise new_chemistry_position_display_<chemistry>,
        // so chemistry 2 gives ..._2. The text turns the warning colour only at chemistry 3.
        if(AppState.debugEnabled){
            background.setImageOrResource(
                if (card.player.isNotAltPositionOf()) ResourceUtils.getDrawableId("new_chemistry_position_display_wrong_position")
                else ResourceUtils.getDrawableId("new_chemistry_position_display_${card.chemistry}")
            )
            pos.getPosition().setTextColorValue(
                AppUtils.getColorCompat(
                    if (card.chemistry == 3) R.color.warning else R.color.white
                )
            )
            pos.getPosition().alpha = 1.0f;
        }else{
            background.setImageOrResource(
                ResourceUtils.getDrawableId("position_display")
            )
            pos.getPosition().alpha = 1.0f;
            pos.getChemistry().alpha = 1.0f;
        }
    }

    /**
     * Redraws the card art and unhides every direct card child, then hides the four fatal
     * decorations again. Debug mode repeats the background and colour choice of
     * refreshPositionDisplay and hides the alt-position labels. Otherwise it recolours the links
     * in the right links area and shows the chemistry number in the display's fatal colour.
     */
    fun applyFatalState(){
        card.updateCardArt()
        for(child in card.children){
            child.setInvisible(false)
        }
        card.getFatalOverlay()?.setInvisible(true)
        card.getFatalHint()?.setInvisible(true)
        card.getFatalSquadCover()?.setInvisible(true)
        card.getFatalSquadUpgradeBubble()?.setInvisible(true)
        val background = pos.getCellBackground()
        if(AppState.debugEnabled){
            background.setImageOrResource(
                if (card.player.isNotAltPositionOf()) ResourceUtils.getDrawableId("new_chemistry_position_display_wrong_position")
                else ResourceUtils.getDrawableId("new_chemistry_position_display_${card.chemistry}")
            )
            pos.getPosition().setTextColorValue(
                AppUtils.getColorCompat(
                    if (card.chemistry == 3) R.color.warning else R.color.white
                )
            )
            for(label in card.altLabels){
                label.setInvisible(true)
            }
        }else{
            // Recolour the link lines with their fatal colour
            for (child in AppServices.fatalMatch().linksAreaRight.children.filter { it is LinkGlowView }.toList()){
                // This cast always succeeds because the filter above keeps only LinkGlowView
                // children.
                child as LinkGlowView
                val color = child.fatalColor
                // Both the line paint and its blur paint take the colour, and invalidate redraws
                // the view with it.
                child.paint.setColor(color)
                child.paintBlur.setColor(color)
                child.invalidate()
            }
            pos.getPosition().setTextColorValue(pos.getFatalColor())
            pos.getChemistry().text = card.chemistry.toString()
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // Zero sizes are skipped, so nothing is positioned until both dimensions are positive.
        if(width > 0 && height > 0) {
            // The card is 85% of the frame height with a 0.854 width/height ratio, top-aligned and
            // centred. For example, a 300×200 frame gives a 145×170 card at x≈77.4.
            val kidCardWidth = 0.854f*(height*0.85f)
            val kidCardHeight = height*0.85f;
            val posWidth: Float
            val posHeight: Float
            val left: Float
            val top: Float;
            val posDisplay = pos
            // The display hugs the bottom edge, centred. Debug mode uses 22% of the height at
            // 2.044:1, so a height of 200 gives 89×44 at y 156. Otherwise it uses 19% at 3.379:1,
            // which gives 128×38 at y 162.
            if(AppState.debugEnabled){
                posHeight = 0.22f * height;
                posWidth = 2.043956f * posHeight;
                left = ((width * 0.5f) - (posWidth/2f))
                top = 1.0f * height - posHeight
                // Layout params are created on demand so their width and height can be written;
                // the position itself is applied through x and y.
                if (posDisplay.layoutParams == null) {
                    posDisplay.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                val posParams = posDisplay.layoutParams
                posDisplay.x = left
                posDisplay.y = top
                posParams.width = posWidth.toInt()
                posParams.height = posHeight.toInt()
            }else{
                posHeight = 0.19f*height;
                posWidth = 3.3793104f*posHeight
                left = ((width * 0.5f) - (posWidth/2f))
                top = 1.0f * height - posHeight
                if (posDisplay.layoutParams == null) {
                    posDisplay.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                val posParams = posDisplay.layoutParams
                posDisplay.x = left
                posDisplay.y = top
                posParams.width = posWidth.toInt()
                posParams.height = posHeight.toInt()
            }
            val card = this.card
            val kidsLeft = ((width*0.5f) - (kidCardWidth/2f))
            if (card.layoutParams == null) {
                card.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            val cardParams = card.layoutParams
            card.x = kidsLeft
            card.y = 0.0f
            cardParams.width = kidCardWidth.toInt()
            cardParams.height = kidCardHeight.toInt()
            val shadow = this.shadow
            // The shadow is 53.5% of the card height tall and twice as wide, placed at a quarter
            // of the frame width and 43.7% of the card height down. A card height of 170 gives
            // 181×90 at (75, 74.3). It is sized even when it was never added.
            val shadowWidth =   (kidCardHeight * 0.535f)*2.0f
            val shadowHeight =  kidCardHeight * 0.535f
            val shadowLeft =    width*0.25f
            val shadowtop =     kidCardHeight * 0.437f
            if (shadow.layoutParams == null) {
                shadow.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            val shadowParams = shadow.layoutParams
            shadow.x = shadowLeft
            shadow.y = shadowtop
            shadowParams.width = shadowWidth.toInt()
            shadowParams.height = shadowHeight.toInt()
            this.post(FontLoadTask(this, 1))
        }
    }

    /**
     * Stores the id and pushes it to both the card and the display text; a later call overwrites
     * all three.
     */
    fun setPosition(position: String){
        positionId = position;
        card.setPositionId(position)
        pos.getPosition().text = position
    }

}
