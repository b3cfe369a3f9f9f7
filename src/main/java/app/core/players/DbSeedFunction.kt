/*
 * Prunes and seeds the Player table when mode is 0; in any other mode it casts the argument to
 * View and returns it as a TextView, or null for another kind of view. Mode 0 needs a
 * MutableRealm, so it must be called inside a Realm write block. It deletes three players by id on
 * every call. Then, only while the stored realmUpdateNumber is below 1, it builds three players
 * from attribute maps, upserts them and passes 1 to PreferenceStore under that key.
 */
package app.core.players

import app.state.StorageKey
import app.ui5.PreferenceStore
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import android.view.View
import android.widget.TextView

class DbSeedFunction(private val mode: Int) : (Any?) -> Any? {
    override fun invoke(ctx: Any?): Any? {
        when (mode) {
            // Any ctx that is not a MutableRealm, null included, throws on this cast before any
            // record is touched.
            0 -> return run { val realm = ctx as MutableRealm
                // These deletions sit outside the update-number check, so they run on every mode-0
                // call and do nothing once the records are gone.
                val toDel = listOf(
                    "id229683",
                    "id235163",
                    "id276666"
                )
                for (it in toDel) {
                    // first().find() returns null when no Player has that id, so a missing id is
                    // skipped rather than raising an error.
                    val player = realm.query(Player::class, "id == $0", it).first().find()
                    if (player != null) {
                        realm.delete(player)
                    }
                }

                // With the stored number at 0, 0 < 1 holds and the three players are inserted;
                // once 1 is stored, 1 < 1 fails and later calls only run the deletions above.
                if (PreferenceStore.getInt(StorageKey.realmUpdateNumber) < 1) {
                    // Each player's attributes come from one map; any null result is dropped
                    // before insertion.
                    val player = playerFromMap(
                        mapOf(
                            "name" to "Keita",
                            "id" to "id264696",
                            "baseId" to 264696,
                            "rating" to 69,
                            "position" to "CDM",
                            "altPositions" to "CB,CM",
                            "color" to "rare_silver",
                            "clubId" to 113037,
                            "leagueId" to 350,
                            "nationId" to 108,
                            "url" to false,
                            "man" to true,
                            "tradable" to true,
                            "inTokens" to true,
                            "inPicks" to true,
                            "specialChem" to "",
                            "totwNumber" to -1,
                            "packable" to 0,
                            "date" to 0,
                            "PAC" to 66,
                            "SHO" to 45,
                            "PAS" to 57,
                            "DRI" to 63,
                            "DEF" to 66,
                            "PHY" to 78,
                            "attack" to 58,
                            "control" to 62,
                            "defense" to 67,
                            "itemId" to 84217
                        )
                    )
                    val player1 = playerFromMap(
                        mapOf(
                            "name" to "Polozen",
                            "id" to "id275926",
                            "baseId" to 275926,
                            "rating" to 68,
                            "position" to "GK",
                            "altPositions" to "",
                            "color" to "rare_silver",
                            "clubId" to 463,
                            "leagueId" to 2222,
                            "nationId" to 8,
                            "url" to false,
                            "man" to false,
                            "tradable" to true,
                            "inTokens" to true,
                            "inPicks" to true,
                            "specialChem" to "",
                            "totwNumber" to -1,
                            "packable" to 0,
                            "date" to 0,
                            "PAC" to 67,
                            "SHO" to 69,
                            "PAS" to 67,
                            "DRI" to 66,
                            "DEF" to 23,
                            "PHY" to 65,
                            "attack" to 23,
                            "control" to 19,
                            "defense" to 69,
                            "itemId" to 252208
                        )
                    )
                    val player2 = playerFromMap(
                        mapOf(
                            "name" to "Th\u00f3rdarson",
                            "id" to "id277807",
                            "baseId" to 277807,
                            "rating" to 67,
                            "position" to "CM",
                            "altPositions" to "CDM,CAM",
                            "color" to "rare_silver",
                            "clubId" to 319,
                            "leagueId" to 56,
                            "nationId" to 24,
                            "url" to false,
                            "man" to true,
                            "tradable" to true,
                            "inTokens" to true,
                            "inPicks" to true,
                            "specialChem" to "",
                            "totwNumber" to -1,
                            "packable" to 0,
                            "date" to 0,
                            "PAC" to 66,
                            "SHO" to 62,
                            "PAS" to 61,
                            "DRI" to 64,
                            "DEF" to 61,
                            "PHY" to 74,
                            "attack" to 65,
                            "control" to 62,
                            "defense" to 62,
                            "itemId" to 31537
                        )
                    )
                    // A null from playerFromMap leaves out only that player, and the others are
                    // still written.
                    val team = listOf(player, player1, player2).filterNotNull()
                    for (member in team) {
                        // UpdatePolicy.ALL makes the copy an upsert: a stored record with the same
                        // primary key is overwritten with these values instead of failing as a
                        // duplicate.
                        realm.copyToRealm(member, UpdatePolicy.ALL)
                    }
                    // Stored only after every copy has returned, so an exception during the
                    // inserts leaves the number below 1 and a later call runs the seed again.
                    PreferenceStore.putDefault(1, StorageKey.realmUpdateNumber)
                }
                Unit
            }
            else -> return run { val view = ctx as View
                (view as? TextView) }
        }
    }
}
