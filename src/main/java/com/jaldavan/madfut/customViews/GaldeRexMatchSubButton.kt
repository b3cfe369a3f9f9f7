/*
 * Inflates a sub-button layout into itself and passes presses of the inner button on to its own
 * click handling. setup turns one of nine matchup styles into two position labels and the
 * visibility, rotation and tint of four arrow images. It then decides whether to show the injury
 * image from a value held by the shared match fragment. Child views are looked up lazily by id, so
 * they resolve only after the inflate in init has added them. setup must be called after
 * construction, since init sets neither the labels nor the arrows.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.MatchupStyle
import app.ui5.ResourceUtils
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import com.jaldavan.madfut.R

class GaldeRexMatchSubButton(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet, 0) {

    companion object {
        @JvmField
        val initialIndex: Int = 0
    }

    /**
     * Resolved on first read and then cached; a read before the inflate in init would find no such
     * view.
     */
    val button: ConstraintLayout by lazy {
        this.findViewById<ConstraintLayout>(R.id.button)
    }
    val inLabel: TextView by lazy {
        this.findViewById<TextView>(R.id.inLabel)
    }
    val outLabel: TextView by lazy {
        this.findViewById<TextView>(R.id.outLabel)
    }
    val injury: ImageView by lazy {
        this.findViewById<ImageView>(R.id.injury)
    }
    val attackTop: ImageView by lazy {
        this.findViewById<ImageView>(R.id.attackTop)
    }
    val attackBottom: ImageView by lazy {
        this.findViewById<ImageView>(R.id.attackBottom)
    }
    val defenseTop: ImageView by lazy {
        this.findViewById<ImageView>(R.id.defenseTop)
    }
    val defenseBottom: ImageView by lazy {
        this.findViewById<ImageView>(R.id.defenseBottom)
    }

    /**
     * Shared tints for the arrow images, parsed once when the view is built.
     */
    val greenColor = ResourceUtils.parseColorOrDefault("#05A648")
    val redColor = ResourceUtils.parseColorOrDefault("#DD2828")

    init {
        // The two-argument inflate attaches the layout's views as children of this view, which is
        // what lets the lazy findViewById lookups succeed; it runs before any of them is read.
        LayoutInflater.from(context).inflate(R.layout.galde_rex_match_sub_button, this)

        // The View constructor has already applied any XML tag to this view, so copying it lets
        // code that receives the inner button see the same tag.
        button.tag = this.tag

        // Releasing the inner button calls performClick on this outer view, so click listeners set
        // on this view fire without needing access to the inner button.
        this.button.setPressAnimation(onRelease =
        {
            performClick()
        })
    }

    /**
     * The style name's first part becomes outLabel and its second part inLabel; for example,
     * attMid gives outLabel "FWD" and inLabel "MID". Every branch sets visibility on all four
     * arrows, but rotation and tint only on the arrows it shows, so hidden arrows keep whatever
     * the previous call left. In every branch a rotation of 180 goes with green and 0 goes with
     * red, and a new style should keep that pairing.
     */
    fun setup(subType: MatchupStyle) {
        when (subType) {
            // Only attackBottom shows here, turned 180 and green.
            MatchupStyle.attAtt -> {
                this.inLabel.text = "FWD"
                this.outLabel.text = "FWD"

                this.attackTop.setInvisible(true)
                this.attackBottom.setInvisible(false)
                this.defenseTop.setInvisible(true)
                this.defenseBottom.setInvisible(true)

                this.attackBottom.rotation = 180f

                this.attackBottom.setColorFilter(this.greenColor)
            }
            MatchupStyle.attMid -> {
                this.inLabel.text = "MID"
                this.outLabel.text = "FWD"

                this.attackTop.setInvisible(true)
                this.attackBottom.setInvisible(false)
                this.defenseTop.setInvisible(true)
                this.defenseBottom.setInvisible(false)

                this.attackBottom.rotation = 0f
                this.defenseBottom.rotation = 180f

                this.attackBottom.setColorFilter(this.redColor)
                this.defenseBottom.setColorFilter(this.greenColor)
            }
            // attDef and defAtt are the only styles that show all four arrows, with the attack
            // pair and the defense pair turned and tinted opposite ways.
            MatchupStyle.attDef -> {
                this.inLabel.text = "DEF"
                this.outLabel.text = "FWD"

                this.attackTop.setInvisible(false)
                this.attackBottom.setInvisible(false)
                this.defenseTop.setInvisible(false)
                this.defenseBottom.setInvisible(false)

                this.attackTop.rotation = 0f
                this.attackBottom.rotation = 0f
                this.defenseTop.rotation = 180f
                this.defenseBottom.rotation = 180f

                this.attackTop.setColorFilter(this.redColor)
                this.attackBottom.setColorFilter(this.redColor)
                this.defenseTop.setColorFilter(this.greenColor)
                this.defenseBottom.setColorFilter(this.greenColor)
            }
            MatchupStyle.midAtt -> {
                this.inLabel.text = "FWD"
                this.outLabel.text = "MID"

                this.attackTop.setInvisible(true)
                this.attackBottom.setInvisible(false)
                this.defenseTop.setInvisible(true)
                this.defenseBottom.setInvisible(false)

                this.attackBottom.rotation = 180f
                this.defenseBottom.rotation = 0f

                this.attackBottom.setColorFilter(this.greenColor)
                this.defenseBottom.setColorFilter(this.redColor)
            }
            MatchupStyle.midMid -> {
                this.inLabel.text = "MID"
                this.outLabel.text = "MID"

                this.attackTop.setInvisible(true)
                this.attackBottom.setInvisible(false)
                this.defenseTop.setInvisible(true)
                this.defenseBottom.setInvisible(false)

                this.attackBottom.rotation = 180f
                this.defenseBottom.rotation = 180f

                this.attackBottom.setColorFilter(this.greenColor)
                this.defenseBottom.setColorFilter(this.greenColor)
            }
            MatchupStyle.midDef -> {
                this.inLabel.text = "DEF"
                this.outLabel.text = "MID"

                this.attackTop.setInvisible(true)
                this.attackBottom.setInvisible(false)
                this.defenseTop.setInvisible(true)
                this.defenseBottom.setInvisible(false)

                this.attackBottom.rotation = 0f
                this.defenseBottom.rotation = 180f

                this.attackBottom.setColorFilter(this.redColor)
                this.defenseBottom.setColorFilter(this.greenColor)
            }
            MatchupStyle.defAtt -> {
                this.inLabel.text = "FWD"
                this.outLabel.text = "DEF"

                this.attackTop.setInvisible(false)
                this.attackBottom.setInvisible(false)
                this.defenseTop.setInvisible(false)
                this.defenseBottom.setInvisible(false)

                this.attackTop.rotation = 180f
                this.attackBottom.rotation = 180f
                this.defenseTop.rotation = 0f
                this.defenseBottom.rotation = 0f

                this.attackTop.setColorFilter(this.greenColor)
                this.attackBottom.setColorFilter(this.greenColor)
                this.defenseTop.setColorFilter(this.redColor)
                this.defenseBottom.setColorFilter(this.redColor)
            }
            // Three arrows show here: both attack arrows are turned and green, and defenseBottom
            // is unturned and red.
            MatchupStyle.defMid -> {
                this.inLabel.text = "MID"
                this.outLabel.text = "DEF"

                this.attackTop.setInvisible(false)
                this.attackBottom.setInvisible(false)
                this.defenseTop.setInvisible(true)
                this.defenseBottom.setInvisible(false)

                this.attackTop.rotation = 180f
                this.attackBottom.rotation = 180f
                this.defenseBottom.rotation = 0f

                this.attackTop.setColorFilter(this.greenColor)
                this.attackBottom.setColorFilter(this.greenColor)
                this.defenseBottom.setColorFilter(this.redColor)
            }
            // Only defenseBottom shows, turned 180 and green, which mirrors attAtt using the
            // defense image.
            MatchupStyle.defDef -> {
                this.inLabel.text = "DEF"
                this.outLabel.text = "DEF"

                this.attackTop.setInvisible(true)
                this.attackBottom.setInvisible(true)
                this.defenseTop.setInvisible(true)
                this.defenseBottom.setInvisible(false)

                this.defenseBottom.rotation = 180f

                this.defenseBottom.setColorFilter(this.greenColor)
            }
        }

        // Runs after the when because it reads the outgoing label that the branch has just set.
        // The injury icon is shown only when the injured role label equals it, for example "MID"
        // for midAtt.
        this.injury.setInvisible(AppServices.galdeRexMatchFragment.eventText != this.outLabel.text)
    }
}
