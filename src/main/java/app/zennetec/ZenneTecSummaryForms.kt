package app.zennetec

import app.fragments.MainMenuFragment
import app.ui3.TutorialHintView

/** The home screen's tutorial hint (its pointing hand), if one is showing. */
val MainMenuFragment?.tutorialHand: TutorialHintView? get() = this?.pendingTask

/** Puts the hint away: hidden, its repeating animation stopped. */
fun TutorialHintView?.hide() {
    this?.stopAnimation()
}
