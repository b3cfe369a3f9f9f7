package app.ui.views

/** A pulsing hint running over a button (the pack screen cancels it by hiding it). */
typealias RunningAnimation = TutorialHintView
