/*
 * Shows one challenge condition as a full-width, 25 dp tall row inflated from row_condition_sbc.
 * bindCondition fills the row and picks the bubble image and icon tint from three things: whether
 * the condition is met, whether the viewer is a spectator, and the current app mode. The second
 * overload converts the other condition model and reuses the first.
 */
package app.ui.views

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.challenge3.SbcCondition
import app.state.AppState
import app.state.GameMode
import app.sbc.DispatchLambda
import app.sbc.ViewFactory
import app.sbc.ViewResolver
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import app.ui5.dpToPx

class ConditionView(activity: MainActivity): ConstraintLayout(activity, null, 0) {

    /**
     * Lazy, so each lookup runs on first use, after init has inflated the layout; plain
     * initializers declared here would run before the init block.
     */
    val bubble: ImageView by lazy { DispatchLambda(this, 20).invoke() as ImageView }
    val icon: ImageView by lazy { ViewFactory(this, 27).invoke() as ImageView }
    val label: TextView by lazy { ViewResolver(this, 18).invoke() as TextView }
    init {
        LayoutInflater.from(activity).inflate(R.layout.row_condition_sbc, this)
        layoutParams = LayoutParams(-1, 25.dpToPx().toInt())
    }

    fun bindCondition(condition: SbcCondition, spectator: Boolean) {
        icon.setImageOrResource(condition.iconRes)
        // Spectators see the condition's own description; everyone else sees title and value, so a
        // title Rating with value 80 shows Rating: 80.
        label.text = if(spectator) condition.describe() else "${condition.title}: ${condition.valueText}"
        if (condition.isMet && spectator) {
            bubble.setImageOrResource(getDrawableId(
                if(AppState.mode==GameMode.sbc)
                    "sbc_condition_bubble_purple"
                else if(AppState.objectivesMode)
                    "sbc_condition_bubble_objectives"
                else
                    "sbc_condition_bubble_blue"))
            if (condition.isFilterable)
                icon.setColorFilter(Color.WHITE)
            else
                icon.clearColorFilter()
        } else {
            // Reached when the condition is not met or the viewer is not a spectator; the black
            // bubble is used only when AppState.lastValue is exactly Draft.
            bubble.setImageOrResource(getDrawableId(if(AppState.lastValue=="Draft")"sbc_condition_bubble_black" else "sbc_condition_bubble_gray"))
            if (condition.isFilterable)
                icon.setColorFilter(if(AppState.mode==GameMode.sbc) Color.BLACK else Color.parseColor("#656668"))
            else
                icon.clearColorFilter()
        }
    }

    /** The same row for a condition of the other model (app.sbc): its fields, result and count are carried over. */
    fun bindCondition(condition: app.sbc.SbcCondition, spectator: Boolean) =
        bindCondition(SbcCondition(condition.type, condition.minmax, condition.attribute, condition.value).also {
            it.isMet = condition.isMet
            it.count = condition.count
        }, spectator)

    companion object{
        const val defaultFlags=0
    }
}
