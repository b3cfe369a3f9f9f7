/*
 * Acts as a zero-argument function whose work depends on idx. Most branches find one child view by
 * resource ID inside the view or holder passed as interceptTarget and return it. The rest run a
 * side effect and return Unit. Each branch casts interceptTarget to the type it expects, so a
 * target paired with the wrong idx fails at the cast. Branch 22 is the largest: it dismisses a
 * notification bar and then chooses which notification section to open next, using several helpers
 * from AppServices.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.ui2.ChemistryAdapter
import app.ui2.ClubAdapter
import app.ui2.ClubLeagueAdapter
import app.adapters.CollectionProgressAdapter
import app.adapters.CollectionSummaryAdapter
import app.ui2.MarketAdapter
import app.adapters.NationAdapter3
import app.adapters.PlayerCardAdapter2
import app.ui2.SpecialBadgeAdapter
import app.ui2.TokenAdapter
import app.autoclick.CardOverlay
import app.autoclick.Countdown
import app.market.FragmentNavigator
import app.state.AppState
import app.model.ViewPositions
import app.notifications.NotificationsBarController
import app.settings.ConfigHolder
import app.ui.views.ImageLookup
import app.ui.views.MessageToast
import app.ui.views.NotificationBar
import app.ui.views.OptionStackPopup
import app.ui.views.PlayerCardLayout
import app.ui.views.RewardBadgeView
import app.ui.views.RewardNotificationView
import app.ui.views.RewardRow
import app.ui.views.SpecialBadgeBar
import app.ui.views.TextLookup
import app.ui.views.TokenCardPairView
import app.ui.views.TutorialHintView
import app.ui3.ViewExtensions
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChooseFormationCell
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.MainMenuMessageBar
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.RewardCover

/** Lazy view lookups and small actions for several screens, selected by [idx]. */
class LazyActionCallableInternals(val interceptTarget: Any, val idx: Int) : Function0<Any?> {
    /**
     * The return type is Any?, so callers cast the result to whatever their idx yields: a view, a
     * list of views, config values or Unit.
     */
    override fun invoke(): Any? {
        // An idx with no branch, such as 4, 14 or 18, falls to the else case and is cast to
        // RatingChemistryBar.
        when (idx) {
            0 -> {
                val act = this.interceptTarget as TradingFriendsFragment
                // Both IDs are looked up in the fragment's contentView and returned as a two-item
                // list in that order; findViewById yields null for an ID that is not in the tree.
                return listOf(2131298568, 2131298569).map { act.contentView.findViewById<TextView>(it) }
            }
            // Here the target is itself a function; it is called, its result is discarded and Unit
            // is returned.
            1 -> {
                (this.interceptTarget as Function0<*>).invoke()
                return Unit
            }
            // The config's values are read when invoke runs, so later changes to the held config
            // are seen on the next call.
            2 -> return (this.interceptTarget as ConfigHolder).config.value.values
            3 -> {
                (this.interceptTarget as CardOverlay).startTimers()
                return Unit
            }
            // Lookup branches like this return null when the holder's view has no child with that
            // ID.
            5 -> return (this.interceptTarget as ClubLeagueAdapter.ClubLeagueHolder).root.findViewById<ImageView>(2131296441)
            6 -> return (this.interceptTarget as SpecialBadgeAdapter.SpecialBadgeViewHolder).view.findViewById<TextView>(2131297838)
            7 -> {
                // The holder's color is stored in AppState.lastKey before navigation, so it is
                // already set when CollectionsPlayers is shown.
                AppState.lastKey = (this.interceptTarget as CollectionProgressAdapter.CollectionProgressViewHolder).color
                FragmentNavigator.showFragment(6, "CollectionsPlayers")
                return Unit
            }
            8 -> return (this.interceptTarget as ChemistryAdapter.ChemViewHolder).rootView.findViewById<ImageView>(2131297548)
            9 -> return (this.interceptTarget as ClubAdapter.ClubHolder).view.findViewById<TextView>(2131296933)
            10 -> {
                // The holder's color and ViewPositions.color are passed to the cards helper's
                // filter first, and only then does navigation happen.
                AppServices.getMyCardsFragmentHelper().applyColorFilter((this.interceptTarget as CollectionSummaryAdapter.CollectionSummaryViewHolder).color, ViewPositions.color)
                FragmentNavigator.navigateToDefault(7, null)
                return Unit
            }
            11 -> return (this.interceptTarget as NationAdapter3.NationViewHolder).itemView.findViewById<ImageView>(2131297686)
            12 -> return (this.interceptTarget as MarketAdapter.MarketViewHolder).cellView.findViewById<TextView>(2131296369)
            13 -> return (this.interceptTarget as TokenAdapter.TokenViewHolder).itemView.findViewById<View>(2131296612)
            15 -> return (this.interceptTarget as ChooseFormationCell).findViewById<ImageView>(2131296426)
            16 -> return (this.interceptTarget as PlayerCardLayout).findViewById<ImageView>(2131297942)
            17 -> return (this.interceptTarget as GaldeRexMatchSubButton).findViewById<ImageView>(2131296411)
            19 -> {
                (this.interceptTarget as OptionStackPopup).hide()
                return Unit
            }
            20 -> return (this.interceptTarget as TutorialHintView).findViewById<ImageView>(2131296818)
            21 -> return (this.interceptTarget as MainMenuMessageBar).findViewById<TextView>(2131297760)
            22 -> {
                val bar = this.interceptTarget as NotificationBar
                // The bar and any indicator are detached and the indicator reference is dropped
                // before the queue is examined.
                ViewExtensions.detachFromParent(bar)
                val indicator = AppServices.getNotificationsHelper().indicator
                if (indicator != null) {
                    ViewExtensions.detachFromParent(indicator)
                }
                AppServices.getNotificationsHelper().indicator = null
                // When the bar's flag is set, the whole queue is replaced with an empty list and
                // the flag is reset, so the request is applied only once.
                if (bar.shouldClearQueue) {
                    AppServices.getNotificationsHelper().activeSections = ArrayList()
                    bar.shouldClearQueue = false
                }
                val notificationsHelper = AppServices.getNotificationsHelper()
                // The head of the queue is removed; after a clear just above, the queue is empty
                // and this step is skipped.
                if (!notificationsHelper.activeSections.isEmpty()) {
                    notificationsHelper.activeSections.removeAt(0)
                }
                // If sections remain, the next one is shown. Otherwise the first non-empty source
                // among awarded special badges, completed objectives and pending evos opens its
                // section, checked in that order, and nothing opens if all are empty. Example: an
                // empty queue, no badges and two completed objectives open the objectives section.
                if (!notificationsHelper.activeSections.isEmpty()) {
                    notificationsHelper.show()
                } else if (!AppServices.getSpecialBadgesHelper().awarded.isEmpty()) {
                    notificationsHelper.openSection(NotificationsBarController.SectionType.specialBadge)
                } else if (!AppServices.getObjectivesHelper().completed.isEmpty()) {
                    notificationsHelper.openSection(NotificationsBarController.SectionType.objectives)
                } else if (!AppServices.getEvosHelper().pending.isEmpty()) {
                    notificationsHelper.openSection(NotificationsBarController.SectionType.evo)
                }
                return Unit
            }
            23 -> return (this.interceptTarget as ImageLookup).findViewById<View>(2131297017)
            // This branch and the next look up the same RewardCover ID in two different reward
            // views.
            24 -> return (this.interceptTarget as TextLookup).findViewById<RewardCover>(2131298259)
            25 -> return (this.interceptTarget as RewardNotificationView).findViewById<RewardCover>(2131298259)
            26 -> return (this.interceptTarget as TokenCardPairView).findViewById<CardSmall>(2131296695)
            else -> return (this.interceptTarget as RatingChemistryBar).findViewById<TextView>(2131296777)
        }
    }
}
