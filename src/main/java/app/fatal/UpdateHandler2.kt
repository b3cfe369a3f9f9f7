package app.fatal

import app.lineup.FatalDraft
import app.lineup.FatalDraftUpdateHandler
import app.ltm.LtmMarketUpdater
import app.ltm.LtmRepository
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The config loading's name for the two single-document updaters, in the (Any?) -> Any? form the
 * success listeners take: the Fatal Draft season (FatalDraftUpdateHandler) and the LTM market
 * (LtmMarketUpdater).
 */
fun UpdateHandler2(draft: FatalDraft, loadCount: Int): (Any?) -> Any? {
    val handler = FatalDraftUpdateHandler(draft, loadCount)
    return { result -> handler(result as DocumentSnapshot?) }
}

fun UpdateHandler2(marketVersion: Int, state: LtmRepository): (Any?) -> Any? {
    val updater = LtmMarketUpdater(marketVersion, state)
    return { result -> updater(result as DocumentSnapshot?) }
}
