package app.draft3

/** The substitutes panel's steps under the object name the league and cup callbacks call. */
object SubsPanel {
    fun showSubs(screen: GaldeRexMatchFragment) = app.draft3.showSubs(screen)
}
