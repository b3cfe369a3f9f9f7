/*
 * Bundles several callbacks into one Function1 that chooses its behaviour by kind, casting target
 * and argument to match. Kind 0 hands off to a new ClickActionHandler, kind 1 checks whether a
 * view is a glow link touching a card, kind 3 forwards a swipe direction, and any other kind
 * ingests a remote bonus-points document. That last path files the parsed bonus under the current
 * level, then saves the store's bonus points and version to preferences and logs an analytics
 * event.
 */
package app.ui2

import android.util.Log
import android.view.View
import app.draft.AppServices
import app.draft.DispatchCallback
import app.zalbedor.ZalbeDorFragment
import app.zallalin.BonusPoints
import app.zallalin.RankPointsStore
import app.market.ObfuscatedInt
import app.market.SwipeListener
import app.models.OpponentRecord
import app.screens.NationUsernameFragment
import app.state.AppState
import app.state.StorageKey
import app.ui3.ConfirmDialog
import app.ui3.LinkGlowView
import app.ui5.PreferenceStore
import app.util.ValueConverter
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.customViews.CardWithPosition

public class ClickActionHandlerInternals(
    @JvmField public val target: Any,
    @JvmField public val kind: Int,
) : Function1<Any?, Any> {

    /**
     * Drops the adapter: the record becomes the target and kind is 0, so invoking always takes the
     * hand-off path.
     */
    public constructor(adapter: TradingFriendsAdapter2, userError: OpponentRecord) : this(userError, 0)

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> return ClickActionHandler(target, kind)(p1)
            1 -> {
                val position = target as CardWithPosition
                val view = p1 as View
                // Acts as a view predicate that is true only for a LinkGlowView with either end
                // equal to this card.
                var z = false
                // Matches glow views that link this card to another one
                if (view is LinkGlowView) {
                    if (position == view.firstCard || position == view.secondCard) {
                        z = true
                    }
                }
                return z
            }
            3 -> {
                val fragment = target as ZalbeDorFragment
                val direction = p1 as SwipeListener.SwipeDirection
                fragment.onDirection(direction)
                return Unit
            }
            else -> {
                val entry = target as RankPointsStore
                val remoteDocument = p1 as DocumentSnapshot?
                if (!AppState.isLatestLevel()) return Unit
                val map = remoteDocument?.data as? HashMap<String, Any?> ?: return Unit
                Log.i("blah", "New draft bonus points helper: $map")
                val h = BonusPoints()
                h.multiplier = ValueConverter.toDoubleOr(map["multiplier"], 0.0)
                // Ratings are truncated to Int and wrapped; the three cast fields must exist with
                // these shapes or the casts throw.
                h.ratingPoints = (map["ratingPts"] as Map<String, Number>).entries
                    .associate { it.key to ObfuscatedInt(it.value.toInt()) }
                h.chemistryMultipliers = (map["chemistryMultiplier"] as Map<String, Number>).entries
                    .associate { it.key to it.value.toDouble() }
                h.bonusConditions = map["bonusConditions"] as List<String>
                entry.bonusByRank.put(AppState.level, h)
                // Saves the store's bonusPoints rather than h, unwrapping each rating back to a
                // plain int via get().
                val current = entry.bonusPoints
                PreferenceStore.putDefault(
                    mapOf(
                        "multiplier" to current.multiplier,
                        "ratingPts" to current.ratingPoints.mapValues { it.value.get() },
                        "chemistryMultiplier" to current.chemistryMultipliers,
                        "bonusConditions" to current.bonusConditions,
                    ),
                    StorageKey.draftBonusPointsHelper
                )
                PreferenceStore.putDefault(entry.version, StorageKey.draftBonusPointsHelperUpdateNumber)
                AppServices.getAnalyticsHelper().logEvent("draftBonusPointsHelper")
                return Unit
            }
        }
    }
}
