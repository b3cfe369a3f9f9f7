/*
 * Acts on a target whose type is fixed by kind. Most kinds cast the target to a fragment and
 * return one view, or a list of views, from its layout. Kinds 3, 13, 23 and 24 run side effects
 * and return Unit. Any kind without its own branch, 20 included, is treated as a cache builder and
 * returns a built cache object. A target that does not match its kind makes the cast throw
 * ClassCastException, so each caller must pair them correctly.
 */
package app.zalbedor

import android.app.ActivityManager
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge
import app.backup2.AdManager
import app.callbacks.SbcFragment
import app.callbacks.SbcMenuFragment
import app.cards2.DraftPuzzlesFragment
import app.core.players.PlayerUtils
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.dotd.DotdManager
import app.draft.AppServices
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosMenuFragment
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.PlayerPickFragment
import app.fragments.FragmentCallback
import app.jalveto.JalveToFragment
import app.jalveto.JalveToGameFragment
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.state.AppState
import app.state.RewardTrigger
import app.state.StorageKey
import app.trading.TradingInvitesFragment
import app.ui3.TutorialHintView
import app.ui.filters.ColorFilterFragment
import app.ui5.KeyboardUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.searchBar
import app.ui5.toggleBanner

class ViewResolverInternals(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as ZalbeDorFragment).rootView.findViewById<ViewPager>(R.id.viewPager)
            1 -> (target as ZalbeDorMenuFragment).rootView.findViewById<View>(R.id.queueView)
            2 -> (target as ZalbeDorRanksFragment).rootView
                .findViewById<RecyclerView>(R.id.recyclerView)
            3 -> {
                val puzzles = (target as DraftPuzzlesFragment)
                // The restart button fades out over 200 and is set gone at the end, and
                // FragmentCallback kind 11 runs when the fade finishes.
                puzzles.restartButton.fadeTo(200, setGone = true, onEnd = FragmentCallback(puzzles, 11))
                // Every puzzle card is flattened to elevation 0 before any hint view is placed
                // over it.
                puzzles.cards.forEach { c ->
                    c.elevation = 0F
                }
                // The flag is stored before the hint is built, so the finger hint is offered at
                // most once across launches.
                if (!PreferenceStore.getBoolean(6, StorageKey.fingerDraftPuzzlesFirstCard)) {
                    PreferenceStore.put(true, StorageKey.fingerDraftPuzzlesFirstCard)
                    AppServices.getMainActivity().run {
                        TutorialHintView(
                            this,
                            puzzles.cards.first { !puzzles.selectedIndices.contains(it.card.tag) },
                            text = "",
                            w1 = 0.45F,
                            h1 = 0.4F
                        )
                            .also { puzzles.fingerHint = it }
                            .restartAnimation()
                    }
                }
                // The banner is toggled only when an ad view exists.
                AppState.adView?.toggleBanner()
                Unit
            }
            4 -> (target as EvolutionsFragment).rootView
                .findViewById<CardSmall>(R.id.inquiryCard)
            5 -> (target as EvosMenuFragment).rootView.findViewById<Guideline>(R.id.guide)
            6 -> (target as FatalDraftFragment).view.findViewById<Guideline>(R.id.guideline)
            7 -> (target as FatalMatchFragment).view.findViewById<ImageView>(R.id.boostIcon3)
            8 -> (target as FatalMenuFragment).view
                .findViewById<TextView>(R.id.refillTimerText)
            // Returns boostType1 to boostType4 in order, with null for any icon the layout lacks.
            9 -> (target as FatalMyClubSquadFragment).rootView.run {
                val cardLabels = Array(4) { "boostType${it + 1}" }
                val ttt = ArrayList<ImageView?>(4)
                for (l in cardLabels) {
                    findViewById<ImageView>(ResourceUtils.getId(l)).let { ttt.add(it) }
                }
                ttt
            }
            10 -> (target as MelreNexFragment).view.findViewById<MelreNexTopArea>(R.id.topArea)
            11 -> (target as PlayerPickFragment).rootView
                .findViewById<View>(R.id.divisionSelectLayout)
            12 -> (target as TeldeRixFragment).view.findViewById<View>(R.id.mainContent)
            // Opens the soft keyboard on the colour filter's search field.
            13 -> {
                val editText = (target as ColorFilterFragment).searchBar.editText
                KeyboardUtils.showKeyboard(editText)
                Unit
            }
            // Returns nextCardIcon1 to nextCardIcon3 in order, with null where a view is missing.
            14 -> (target as JalveToFragment).rootView.run {
                val cardLabels = Array(3) { "nextCardIcon${it + 1}" }
                val ttt = ArrayList<ImageView?>(3)
                for (l in cardLabels) {
                    findViewById<ImageView>(ResourceUtils.getId(l)).let { ttt.add(it) }
                }
                ttt
            }
            15 -> (target as JalveToGameFragment).rootView.findViewById<View>(R.id.topAreaRoot)
            16 -> (target as ZenneTecFragment).rootView
                .findViewById<TextView>(R.id.queuePlayersCont)
            // Returns the play buttons in a fixed order: offline, random, then invite friend.
            17 -> (target as ZenneTecMenuFragment).run {
                listOf(
                    playOfflineButton,
                    playRandomButton,
                    playInviteFriendButton
                )
            }
            // Returns marketCover1 to marketCover3 from the fragment's view, in order.
            18 -> (target as PuzzlesMenuFragment).view.run {
                val cardLabels = Array(3) { "marketCover${it + 1}" }
                val ttt = ArrayList<RewardCover?>(3)
                for (l in cardLabels) {
                    findViewById<RewardCover>(ResourceUtils.getId(l)).let { ttt.add(it) }
                }
                ttt
            }
            19 -> (target as SquadBuilderFragment).rootView
                .findViewById<ImageView>(R.id.challengesButton)
            // Returns leagueBadge1 to leagueBadge3 in order, with null for any badge not found.
            21 -> (target as SbcMenuFragment).rootView.run {
                val cardLabels = Array(3) { "leagueBadge${it + 1}" }
                val ttt = ArrayList<SBCBadge?>(3)
                for (l in cardLabels) {
                    findViewById<SBCBadge>(ResourceUtils.getId(l)).let { ttt.add(it) }
                }
                ttt
            }
            22 -> (target as TradingInvitesFragment).rootView.findViewById<ListView>(R.id.listView)
            23 -> {
                // The banner is toggled for every ad type except the four match and after-match
                // triggers of ZenneTec and ZalbeDor, which leave it as it is.
                val adManager = target as AdManager
                val adType = adManager.adType
                if (adType != RewardTrigger.zenneTecMatch && adType != RewardTrigger.zenneTecLTMPointsAfterMatch
                    && adType != RewardTrigger.zalbeDorMatch && adType != RewardTrigger.zalbeDorLTMPointsAfterMatch
                ) {
                    AppState.adView?.toggleBanner()
                }
                Unit
            }
            24 -> {
                (target as DotdManager).checkDayRollover()
                Unit
            }
            else -> {
                // Picks the share of memory for the cache: 0.2 by default and 0.15 on a low-RAM
                // device.
                val builder = target as h1.j_2.a_2
                val cacheBuilder = o1.c_2.a_2()
                val context = builder.a
                // smaller share of memory on low-RAM devices
                var percent = 0.2
                try {
                    // If the service is missing, !! throws, and the empty catch keeps the default
                    // of 0.2.
                    val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                    if (activityManager.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                }
                // Both values that percent can take here pass this range check.
                if (!(0.0 <= percent) || !(percent <= 1.0)) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }
                // The factory stored in a is read straight back below and invoked once to get the
                // byte limit.
                cacheBuilder.a = o1.b_2(percent, context)
                val weakCache = o1.g_2()
                val sizeFactory = cacheBuilder.a ?: throw IllegalStateException("maxSizeBytesFactory == null")
                val maxSize = (sizeFactory.invoke() as Number).toLong()
                // A positive maxSize selects o1.f_2 built on the weak cache, and zero or a
                // negative value selects o1.a_2 instead.
                val strongCache: o1.h = if (maxSize > 0L) o1.f_2(maxSize, weakCache) else o1.a_2(weakCache)
                // The strong and weak caches are combined, and the combination is the value this
                // branch returns.
                o1.e_2(strongCache, weakCache)
            }
        }
    }
}
