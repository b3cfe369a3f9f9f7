package app.market

/** Whether the screen now being shown came in through a navigator transition (FragmentNavigator.showFragment). */
object Transitions {
    val enabled: Boolean get() = FragmentNavigator.transitionPending
}
