/*
 * Queues banner requests by type and shows one view per type. Each view is built the first time
 * its type reaches the head of the queue and is reused after that. requestBanner appends a type
 * once and calls refresh only when the queue was empty. refresh works on the head of the queue,
 * and when the app state is not at the latest level it drops the whole queue instead.
 */
package app.backup2

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.BannerManager.BannerType.*
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui.views.BadgeRowView as BadgeCardView
import app.ui3.BadgeBar
import app.ui3.BadgeView
import app.ui3.CardBar
import app.ui.views.CardPairView as DuoCardView
import app.ui3.EmptyStateCardView
import app.ui3.EvoCardView
import app.ui.views.EmptyCardView as MainActivityCardView
import app.ui3.NotificationBar
import app.ui3.ObjectivesCardView
import app.ui3.PlaceholderCardView
import app.ui3.PlayerCardsBar
import app.ui3.RewardBadgeView
import app.ui.views.RewardRow as RewardCoverView
import app.ui3.RewardCoversRow
import app.ui3.RewardView
import app.ui3.RewardsBar
import app.ui.views.SquadBadgeRow as SbcBadgesRow
import app.ui.views.SingleCardView
import app.ui3.TokenCardView
import app.ui3.TrophyBar
import com.jaldavan.madfut.R

class BannerManager {

    /**
     * Each constant maps to one view class in refresh, whose when is an expression and must stay
     * exhaustive when a constant is added.
     */
    enum class BannerType {
        levelUp, dotd, cards, packs, liveSBCs,
        specialBadge, objectives, newObjectives,
        sbcGroups, fatal, draftCups, market,
        ltmMarket, zallaLin, zenneTecRanks,
        zalbeDorRanks, evo, newEvoElite,
        newEvoStandard, draftLeagues
    }

    /**
     * Built views keyed by type, so each type's view is constructed at most once per manager.
     */
    val banners = HashMap<BannerType, ConstraintLayout>()
    var pending = ArrayList<BannerType>()
    var header: ImageView? = null

    fun refresh() {
        // When the state is not at the latest level, every queued request is discarded and nothing
        // is shown.
        if (!AppState.isLatestLevel()) {
            pending = ArrayList()
            return
        }

        // first() throws on an empty queue, so this relies on requestBanner having queued an
        // entry.
        val currentType = pending.first()
        if (banners[currentType] != null) {
            // A cached view is shown with the same flag as a new one: false for levelUp,
            // objectives, specialBadge and evo, and true for every other type.
            banners[currentType]?.show(
                currentType != levelUp && currentType != objectives &&
                        currentType != specialBadge && currentType != evo
            )
            return
        }

        val bar: ConstraintLayout = when (currentType) {
            levelUp -> RewardView()
            dotd -> RewardsBar()
            cards -> PlayerCardsBar()
            packs -> RewardCoversRow()
            liveSBCs -> SbcBadgesRow()
            specialBadge -> RewardBadgeView()
            objectives -> ObjectivesCardView()
            newObjectives -> SingleCardView()
            sbcGroups -> RewardCoverView()
            // These bare views get a layout inflated and sized here: width -1 is MATCH_PARENT and
            // height is 0.2536 of the view width, so a 1080 px width gives 273.9, truncated to
            // 273.
            fatal -> PlaceholderCardView(AppServices.mainActivity).apply {
                LayoutInflater.from(context).inflate(R.layout.randrewardsprincipales, this)
                layoutParams = ConstraintLayout.LayoutParams(
                    -1, (ScreenMetrics.viewWidth * 0.2536).toInt()
                )
            }
            draftCups -> TrophyBar()
            market -> TokenCardView()
            ltmMarket -> EmptyStateCardView(AppServices.mainActivity).apply {
                LayoutInflater.from(context).inflate(R.layout.randpackfortinactifstimed, this)
                layoutParams = ConstraintLayout.LayoutParams(
                    -1, (ScreenMetrics.viewWidth * 0.2536).toInt()
                )
            }
            zallaLin -> BadgeView()
            zenneTecRanks -> BadgeCardView()
            zalbeDorRanks -> BadgeBar()
            evo -> EvoCardView()
            newEvoElite -> DuoCardView()
            newEvoStandard -> MainActivityCardView(AppServices.mainActivity).apply {
                LayoutInflater.from(context).inflate(R.layout.randpeninsulaplayer, this)
                layoutParams = ConstraintLayout.LayoutParams(
                    -1, (ScreenMetrics.viewWidth * 0.2536).toInt()
                )
            }
            draftLeagues -> CardBar()
        }

        banners[currentType] = bar
        bar.show(
            currentType != levelUp && currentType != objectives &&
                    currentType != specialBadge && currentType != evo
        )
    }

    /** A refresh request for one bar (the Draft Duos ranks result asks for its bar). */
    fun requestRefresh(type: BannerType) = requestBanner(type)

    /**
     * Duplicates are ignored, and a type appended behind others does not call refresh; refresh
     * runs only when the new type is the sole entry.
     */
    fun requestBanner(type: BannerType) {
        if (pending.contains(type)) {
            return
        }
        pending.add(type)
        if (pending.size > 1) {
            return
        }
        refresh()
    }
}
