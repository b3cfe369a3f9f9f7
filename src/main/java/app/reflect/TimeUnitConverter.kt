package app.reflect

import android.util.Log
import app.sbc.SbcDataSource
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.isSpecialYear

/** The offline generator of live SBCs: one live SBC list per year, as generateDailyPacks does for packs. */
class TimeUnitConverter {
    /** Stores the default SBCs, expiring at expireTime, as each year's live SBCs; a year that has some is skipped unless force. */
    fun generateLiveSBCs(expireTime: Int, force: Boolean) {
        for (n in AppState.validLevels) {
            if (isSpecialYear(n) || (!force && PreferenceStore.has(StorageKey.liveSBCs, n))) {
                continue
            }
            Log.i("blah", "Generating new gens live SBCs for year $n...")
            val sbcs = SbcDataSource.getDefaultSbcs()
            sbcs.forEach { it.expireTime = expireTime }
            PreferenceStore.putForYear(sbcs.map { it.toMap() }, StorageKey.liveSBCs, n)
        }
    }
}
