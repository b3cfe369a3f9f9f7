package app.services

import android.content.Intent
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.ui2.TeamListActivity
import com.jaldavan.madfut.MainActivity

/** Pack duos' per-nation pack counts, as the nation filter grid reads them. */
object packDuosHelper {
    val nationPackCounts: Map<Int, Int> get() = AppServices.zenneTecFragment.nationCounts
}

/** The collection's owned and total cards per nation at the current set, as the nation grid reads them. */
object draftCup {
    val nationOwned: Map<Int, Int> get() = AppServices.collectionStats().ownedNationsBySet[AppState.level] ?: emptyMap()
    val nationTotal: Map<Int, Int> get() = AppServices.collectionStats().nationTotals
}

/** Opens a nation's cards (pack duos lists them as cards, other modes as the nation's team). */
fun goToNation(nationId: Int) {
    val context = AppServices.mainActivity
    val intent = Intent(context, TeamListActivity::class.java)
    intent.putExtra(MainActivity.EXTRA_TEAM_TYPE, if (AppState.mode == GameMode.zenneTec) "card" else "nation")
    intent.putExtra(TeamListActivity.EXTRA_TEAM_ID, nationId)
    context.startActivity(intent)
}
