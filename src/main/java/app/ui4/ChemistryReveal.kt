package app.ui4

import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.TextViewAnimations
import app.ui5.animateProgressDefault
import app.ui5.setInvisible

fun ChemistryMatchDialog.findNetArea(): ConstraintLayout = findViewById(2131296984)

/**
 * Счетчики химии и полоски прогресса обеих сторон растут от нуля
 * до итоговых значений за одно и то же время.
 */
fun ChemistryMatchDialog.setChemistryChanges() {
    // One shared duration keeps the counters and bars of both sides finishing together.
    val duration = chemistryDuration
    TextViewAnimations.animateCount(chemistryLeft, 0, chemistryValueLeft, duration, DecelerateInterpolator())
    TextViewAnimations.animateCount(chemistryRight, 0, chemistryValueRight, duration, DecelerateInterpolator())
    // The bars are made visible first so their growth from zero can be seen.
    setInvisible(chemistryProgressBarLeft, false)
    setInvisible(chemistryProgressBarRight, false)
    animateProgressDefault(chemistryProgressBarLeft, 0, chemistryValueLeft, duration)
    animateProgressDefault(chemistryProgressBarRight, 0, chemistryValueRight, duration)
}
