package app.jalmenex

/** The two stages after a pack is opened: the covers' animation, then the cards and rewards. */
object PackOpenerResults {
    fun start(screen: PackOpenerFragment) = animateCardStack(screen)

    fun show(screen: PackOpenerFragment) = showCardsAndRewards(screen)
}
