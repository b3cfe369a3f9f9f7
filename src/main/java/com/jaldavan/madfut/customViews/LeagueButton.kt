/*
 * A rounded button that inflates the league layout into itself and exposes its images and labels
 * as lazily looked-up properties. Its corner radius follows its height and is recomputed on every
 * size change. buttonState holds one of three modes, starting at play; nothing in this class reads
 * it.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.jaldavan.madfut.R

import app.ui5.setPressScale

class LeagueButton : RoundedView {
    val clubLarge: ImageView by lazy { findViewById<ImageView>(R.id.clubLarge) }
    val clubSmall: ImageView by lazy { findViewById<ImageView>(R.id.clubSmall) }
    val backgroundImage: ImageView by lazy { findViewById<ImageView>(R.id.backgroundImage) }
    val leagueName: TextView by lazy { findViewById<TextView>(R.id.leagueName) }
    val matchDay: TextView by lazy { findViewById<TextView>(R.id.matchDay) }
    val buildDraft: TextView by lazy { findViewById<TextView>(R.id.buildDraft) }
    val opponentName: TextView by lazy { findViewById<TextView>(R.id.opponentName) }
    val position: TextView by lazy { findViewById<TextView>(R.id.position) }
    val points: TextView by lazy { findViewById<TextView>(R.id.points) }
    val startNewLeagueLabel: TextView by lazy { findViewById<TextView>(R.id.startNewLeagueLabel) }
    var buttonState: ButtonState = ButtonState.play

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.l_league_button, this)
        // The press callback calls performClick, so ordinary click listeners receive the press.
        setPressScale(0.98f) { performClick() }
    }

     enum class ButtonState {
       play, buildDraft, startNew
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The radius is 9% of the height; for example, a 200px-tall button gets 18px corners.
        setCornerRadius(h * 0.09f)
        super.onSizeChanged(w, h, oldw, oldh)
    }

}
