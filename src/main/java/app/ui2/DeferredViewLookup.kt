/*
 * Provides one deferred callable whose kind picks either a child-view lookup or a one-off UI
 * action on target. Most kinds cast target to a view holder or custom view and return the result
 * of findViewById, using a resource name or a numeric id, so the caller gets the view or null.
 * Kind 1 handles a cup row tap, kinds 14 and 15 start a view's own animation, kind 22 dismisses a
 * banner and picks what shows next, and any other kind stores and syncs a chosen badge. A target
 * of the wrong type for its kind throws ClassCastException.
 */
package app.ui2

import com.jaldavan.madfut.R
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.BannerManager
import app.backup2.shouldClearQueue
import app.deletion.BadgeKeys
import app.draft.AppServices
import app.draft3.DraftCupsFragment
import app.state.AppState
import app.state.CompetitionType
import app.state.StorageKey
import app.text.ImageLoader
import app.ui3.ConfirmDialog
import app.ui3.DotdView
import app.ui3.DuosSquadTimerView
import app.ui3.NotificationBar
import app.ui3.OptionPickerView
import app.ui3.RankProgressView
import app.ui3.TokenCardView
import app.ui4.BadgeDialog
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.removeFromParent
import com.google.firebase.firestore.SetOptions
import com.jaldavan.madfut.customViews.ChooseFormationCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.TradingCard

/**
 * Deferred child-view lookups and view actions bound to [target];
 * [kind] selects which one runs.
 */
class DeferredViewLookup (
   val target: Any,
   val kind: Int,
) : () -> Any? {
    /**
     * The result is a found view, a list of views for kind 20, whatever the called method returns
     * for kinds 14 and 15, or Unit for the action kinds.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as RecyclerView.ViewHolder)
            .itemView
            .findViewById<TextView>(R.id.name)

        1 -> {
            val holder = target as CupMenuAdapter.CupViewHolder
            // The cup is stored before the games-played check, so it is set even when no overlay
            // or refresh follows.
            AppServices.setGaldeRex(holder.cup)
            // The mode chooser is only offered before any game of the cup was played
            if (AppServices.getState().getGamesPlayed() <= 0) {
                // With no mode chosen, modeSelected is cleared and the mode overlay fades in, but
                // only if the draft cups fragment exists. With a mode already set, the cup list is
                // refreshed instead.
                if (CompetitionType.none == AppServices.getState().getMode()) {
                    AppServices.getDraftCupsFragment()?.let { fragment ->
                        AppState.modeSelected = false
                        // The header is placed at the tapped row's y position before the 200 ms
                        // fade, and the overlay is fully shown when the fade ends.
                        fragment.headerText.setY(holder.itemView.getY())
                        fragment.chooseModeOverlay.fadeTo(200, fadeIn = true)
                    }
                } else if (AppServices.getDraftCupsFragment() != null) {
                    DraftCupsFragment.refreshDraftCups()
                }
            }
            Unit
        }

        2 -> (target as LeagueTableAdapter.LeagueCellHolder)
            .itemView
            .findViewById<TextView>(R.id.positionLabel)

        3 -> (target as RecyclerView.ViewHolder)
            .itemView
            .findViewById<View>(2131298292)

        4 -> (target as SimMatchAdapter.SimMatchViewHolder)
            .itemView
            .findViewById<TextView>(2131297891)

        5 -> (target as RecyclerView.ViewHolder)
            .itemView
            .findViewById<ImageView>(R.id.timerIcon)

        6 -> (target as CardAdapter.CardViewHolder)
            .itemView
            .findViewById<ImageView>(2131299012)

        7 -> (target as PlayerStatsAdapter.PlayerStatsViewHolder)
            .itemView
            .findViewById<TextView>(2131297334)

        8 -> (target as ObjectivesAdapter.ObjectiveViewHolder)
            .itemView
            .findViewById<ImageView>(2131298477)

        9 -> (target as View).findViewById<TextView>(2131297358)
        10 -> (target as RankListAdapter.RankViewHolder)
            .itemView
            .findViewById<View>(2131298295)

        11 -> (target as SavedSquadsAdapter.SavedSquadViewHolder)
            .itemView
            .findViewById<ImageView>(R.id.cellBackground)

        12 -> (target as PurchasableAdapter.PurchasableHolder)
            .itemView
            .findViewById<ImageView>(R.id.priceIcon)

        13 -> (target as ChooseFormationCell)
            .findViewById<ImageView>(R.id.choosePlayerDialog)

        14 -> (target as DotdView).animateIn()
        15 -> (target as RankProgressView).show()
        16 -> (target as GaldeRexKnockoutCell)
            .findViewById<TextView>(2131298023)

        17 -> (target as GaldeRexMatchSubButton)
            .findViewById<ImageView>(R.id.draftPlayBanner)

        18 -> (target as OptionPickerView).findViewById<ConstraintLayout>(2131296483)
        19 -> (target as FatalPickScreen).findViewById<View>(2131297224)
        // The four ids are resolved by name, tiebreakerOptions1 through tiebreakerOptions4. The
        // list keeps that order, and any entry can be null if the screen lacks that view.
        20 -> (target as TeldeRixDuelScreen)
            .let { screen ->
                val names = (1..4).map { index -> "tiebreakerOptions$index" }
                names.map { name ->
                    screen.findViewById<ImageView>(ResourceUtils.idFor(name))
                }
            }

        21 -> (target as FatalTopBar).findViewById<ImageView>(2131296430)
        22 -> {
            // Both the banner and the manager's header are taken off screen, and the header
            // reference is dropped.
            val notificationBar = target as ConstraintLayout
            notificationBar.removeFromParent()
            AppServices.getBannerManager().header?.removeFromParent()
            AppServices.getBannerManager().header = null
            // When the banner asks for the queue to be cleared, pending is replaced with a new
            // empty list and the flag is reset, so the clear happens only once.
            if (notificationBar.shouldClearQueue) {
                AppServices.getBannerManager().pending = ArrayList()
                notificationBar.shouldClearQueue = false
            }
            val bannerManager = AppServices.getBannerManager()
            // Drop the banner that was just dismissed, then show the next one
            if (bannerManager.pending.isNotEmpty()) {
                bannerManager.pending.removeAt(0)
            }
            // At most one follow-up happens per dismissal, in this priority order: queued banners,
            // then special badges, then objectives, then evos. For example, two pending banners
            // become one after the removal, and refresh shows it.
            if (bannerManager.pending.isNotEmpty()) {
                bannerManager.refresh()
            } else if (AppServices.getSpecialBadgesHelper().earnedBadges.isNotEmpty()) {
                bannerManager.requestBanner(
                    BannerManager.BannerType.specialBadge
                )
            } else if (AppServices.getObjectivesState().completedObjectives.isNotEmpty()) {
                bannerManager.requestBanner(BannerManager.BannerType.objectives)
            } else if (AppServices.getEvoHelper().pendingEvos.isNotEmpty()) {
                bannerManager.requestBanner(BannerManager.BannerType.evo)
            }
            Unit
        }

        23 -> (target as TokenCardView).findViewById<ImageView>(2131298932)
        24 -> (target as DuosSquadTimerView).findViewById<TextView>(R.id.timerLabel)
        25 -> (target as ConfirmDialog).findViewById<TextView>(R.id.cancelButton_01a0)
        26 -> (target as TradingCard)
            .findViewById<ImageView>(2131298886)

        27 -> (target as BonusDialogView).findViewById<View>(R.id.dialog_032c)
        28 -> (target as PlayerCardDialog).findViewById<TextView>(2131298329)
        else -> {
            // The badge name is saved locally and the alert dialog refreshed before any network
            // write, so both happen even when signed out.
            val badgeDialog = target as BadgeDialog
            PreferenceStore.save(badgeDialog.badgeName, StorageKey.badgeName)
            AppServices.getAlertDialog().refresh()
            if (AppServices.getUserSession().isSignedIn()) {
                // There is one entry per valid level, keyed by BadgeKeys.keyFor for that level.
                // The value is the stored name, or "specialbadgedefault" when none is stored.
                val badgeNames = HashMap<String, String>()
                for (level in AppState.validLevels) {
                    val index = level.toInt()
                    val key = BadgeKeys.keyFor(index, "badgeName")
                    val name = PreferenceStore.getStringValue(StorageKey.badgeName, index)
                        ?: "specialbadgedefault"
                    badgeNames[key] = name
                }
                // SetOptions.merge writes only these fields and leaves the user document's other
                // fields in place.
                AppState.getFirestore()
                    .collection("users")
                    .document(AppServices.getUserSession().getId())
                    .set(badgeNames, SetOptions.merge())
            }
            // The header image is reloaded only when the badges fragment exists and its header
            // badge view is not null.
            AppServices.getBadgesFragment()?.let { fragment ->
                val headerBadge = fragment.headerBadge
                if (headerBadge != null) {
                    ImageLoader.loadInto(badgeDialog.badgeName, headerBadge)
                }
            }
            // The dialog closes last, after the save, the sync and the header update have been
            // issued.
            badgeDialog.close()
            Unit
        }
    }
}
