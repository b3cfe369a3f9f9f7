package app.dalmetra

import app.draft.AppServices
import app.lineup.stop
import app.zalbedor.ZalbeDorFragment

// Names ZalbeDorManager calls on the Draft Duos screen (AppServices.matchState), written from its caller.

/**
 * AI mode taking over the Draft Duos match (enableAi): the online room's pending matchmaking retry
 * stops, as it does when AI mode takes over the other online modes.
 */
fun ZalbeDorFragment.start() = AppServices.matchSync.stop()
