package services

import app.draft.AppServices

/**
 * The screens and stores the evo rewards read after a match, a duel or an update, under the
 * short names SquadEvoManager uses: each one is the AppServices instance.
 */
object Services {
    /** The server config (its lists, such as the evo requirement exemptions). */
    fun config() = AppServices.firebaseHelper

    /** The fatal match screen, whose duel winners a fatal duel evo objective checks. */
    fun fatalDuel() = AppServices.fatalFragment

    /** The draft league's quick-sim match screen: the user's scorers and assisters of the match played. */
    fun draftLeague() = AppServices.quickSimFragment

    /** The draft match just played (quick-sim league match or cup match): its top scorer and assister. */
    fun match() = app.challenge2.MatchSimulation

    /** The draft screen, whose squad keeps a clean sheet outside a draft cup. */
    fun draft() = AppServices.draftFragment

    /** The collection counts the club's new players join. */
    fun collection() = AppServices.collectionStats

    /** The online session; touching it makes sure the user's session exists before the cup check. */
    fun online() = AppServices.userInfo

    /** The club's store, touched before new players are added to the club. */
    fun club() = AppServices.collectionStats
}
