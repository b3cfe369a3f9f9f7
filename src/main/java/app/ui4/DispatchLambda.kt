/*
 * Bundles several unrelated callbacks into one function object: the integer type chosen at
 * construction selects a branch, and data carries the object that branch casts and acts on. Types
 * 0, 2 and 3 take a View argument they ignore and return Unit. Type 1 formats one element of a
 * collection. Any other type deletes Player records by id inside the MutableRealm passed as the
 * argument.
 */
package app.ui4

import app.backup2.AdManager
import android.view.View
import app.draft.AppServices
import app.draft3.GaldeRexFragment
import app.ui3.ConfirmDialog
import app.jalmenex.PackOpenerFragment
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm

class DispatchLambda(@JvmField val data: Any?, @JvmField val type: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (type) {
            0 -> {
                val settings = data as SettingsDialogView
                o as View
                settings.animateIn()
                return Unit
            }
            1 -> {
                // Comparing by identity lets a collection that contains itself print a marker
                // instead of recursing into its own toString.
                return if (o === (data as kotlin.collections.AbstractCollection<*>)) "(this Collection)" else o.toString()
            }
            2 -> {
                val fragment = data as GaldeRexFragment
                o as View
                ConfirmDialog.showDialog(AppServices.dialogHost, "Claim Rewards", "You have mathematically won this cup. Are you sure you want to finish this Draft Cup and claim rewards?", "Claim Rewards", 2, "", null, null, 0, fragment::claimBigPrize, 1008)
                return Unit
            }
            3 -> {
                val fragment = data as PackOpenerFragment
                o as View
                fragment.resetCardsForNextPack()
                return Unit
            }
            else -> {
                val ids = data as Array<String>
                val realm = o as MutableRealm
                for (id in ids) {
                    // When no Player has this id, first().find() yields null, so unknown ids are
                    // skipped instead of failing the loop.
                    val player = realm.query(Player::class, "id == \$0", id).first().find()
                    if (player != null) {
                        realm.delete(player)
                    }
                }
                return Unit
            }
        }
    }
}
