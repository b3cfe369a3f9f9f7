package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.ui5.setPressFeedback
import com.jaldavan.madfut.R

/**
 * Custom View representing the button with the result of the last Cup game and a button to go to a new one
 */
class GaldeRexButton : RoundedView {

    /**
     * Constructor of the class
     *
     * @param context current class context
     * @param attrs set of attributes passed from xml
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        // The layout is inflated and attached to this view, so the child ids looked up below
        // belong to it.
        LayoutInflater.from(context).inflate(R.layout.view_draft_cup_button, this)

        // Press feedback handles the touch itself, so performClick is called to keep ordinary
        // click listeners firing.
        this.setPressFeedback(0.8F) {
            performClick()
        }
    }

    /**
     * Lookups are lazy because property initializers run before the constructor body; an eager
     * findViewById would run before inflation and find nothing.
     */
    val backgroundImage: ImageView by lazy { findViewById(R.id.background) }
    val clubSmall: ImageView by lazy { findViewById(R.id.club_small) }
    val clubLarge: ImageView by lazy { findViewById(R.id.club_large) }
    val tournamentName: TextView by lazy { findViewById(R.id.tournamentName) }
    val matchDay: TextView by lazy { findViewById(R.id.matchDay) }
    val buildDraft: TextView by lazy { findViewById(R.id.buildDraft) }
    val opponentName: TextView by lazy { findViewById(R.id.opponentName) }
    val position: TextView by lazy { findViewById(R.id.position) }
    val points: TextView by lazy { findViewById(R.id.points) }
    val startNewTournamentLabel: TextView by lazy { findViewById(R.id.startNewTournamentLabel) }

    /**
     * On Size changed event listener
     *
     * @param w current width
     * @param h current height
     * @param oldw old width
     * @param oldh old height
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The radius is 9% of the height, e.g. 200 px tall gives 18 px, and is set before the
        // super call so the superclass sees the new value.
        this.setCornerRadius(this.height * 0.09F)
        super.onSizeChanged(w, h, oldw, oldh)
    }

}
