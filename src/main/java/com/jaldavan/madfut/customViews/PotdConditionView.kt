package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.challenge.Condition
import app.challenge3.SbcCondition
import app.ui5.setImageOrResource
import com.jaldavan.madfut.R

/** One condition of a pack objective: its icon with the value over it, the description below. */
class PotdConditionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val icon: ImageView by lazy { findViewById<ImageView>(R.id.icon) }
    val conditionLabel: TextView by lazy { findViewById<TextView>(R.id.conditionLabel) }
    val descriptionLabel: TextView by lazy { findViewById<TextView>(R.id.description) }

    init {
        LayoutInflater.from(context).inflate(R.layout.ui2_potd_condition, this)
        // The description hangs below the view, outside its bounds.
        clipChildren = false
    }

    fun setup(condition: SbcCondition) {
        icon.setImageOrResource(condition.iconRes)
        conditionLabel.text = condition.valueText
        descriptionLabel.text = condition.describe()
        // Once laid out, the description is sized and placed below the view (the first commit's
        // PotdDescriptionLayouter id 1; Inflater2 has no such kind in the build).
        post { app.ui.views.PotdDescriptionLayouter(this, 1).invoke() }
    }

    fun setup(condition: Condition) = setup(condition.condition)

    companion object {
        @JvmField val DEFAULT_VALUE = 0
        @JvmField val zero = 0
    }
}
