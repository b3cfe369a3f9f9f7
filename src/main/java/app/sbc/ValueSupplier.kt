/*
 * Maps an integer kind to one of the jobs numbered 0 to 28, all behind one no-argument function
 * type, so a caller can hold any of them as () -> Any and run or read it later. The action kinds
 * change shared singletons such as AppState, AppServices and FragmentNavigator and return Unit.
 * The value kinds build a fresh map, list, number, flag, view or client on each call; the
 * Firestore instance is the only result cached here. Kinds 4, 15 and 20 are passed on to
 * ValueSupplier, and nothing at compile time ties a kind to its result type.
 */
package app.sbc

import app.draft.AppServices
import app.market.FragmentNavigator
import app.challenge3.SbcGroup
import app.firebase.DatabaseClient
import app.menu.MenuHost
import app.state.AppState
import app.model.RoomType
import app.state.ScreenMetrics
import app.model.StorageKey
import app.squad.PlayerCache
import app.state.EmptyState
import app.ui.views.MessageDialog
import app.ui4.AdTransitionView
import app.ui4.EmotePanel
import app.ui4.DraftCupsMenu
import app.ui2.LoadingDialogView
import app.ui3.BannerHelper
import app.ui3.NullChecks
import app.ui3.PrefsStore
import app.ui3.ViewExtensions
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.p_2
import com.jaldavan.madfut.realm.Player

/**
 * Callback and lazy value provider; [kind] selects what [invoke] does or returns.
 */
class ValueSupplierInternals(val kind: Int) : () -> Any {

    /**
     * The result type depends on kind: Unit for the action kinds, and an Int, Boolean, map, list,
     * view or client for the rest. Callers must cast to the type of the kind they passed. Any kind
     * outside 0 to 28, negatives included, falls to the last branch and builds a new
     * AdTransitionView.
     */
    override fun invoke(): Any {
        return when (kind) {
            // Kinds 0, 1 and 2 run the same code: each updates the banner through BannerHelper
            // when AppState.adView is set and does nothing when it is null, and Unit is returned
            // either way.
            0 -> {
                AppState.adView?.let(BannerHelper::updateBanner)
                Unit
            }
            1 -> {
                AppState.adView?.let(BannerHelper::updateBanner)
                Unit
            }
            2 -> {
                AppState.adView?.let(BannerHelper::updateBanner)
                Unit
            }
            3 -> {
                // The league entries are stored in AppState.pageState before the navigation call,
                // so that state is already in place when showFragment runs with 6 and the
                // "SBCGroups" tag.
                val entries = SbcGroup.LeagueKind.league
                AppState.pageState = entries
                FragmentNavigator.showFragment(6, "SBCGroups")
                Unit
            }
            // Returns a boxed Int: 7 when ScreenMetrics reports a tablet, otherwise 4.
            5 -> if (ScreenMetrics.isTablet) 7 else 4
            // True only when the ratio is strictly above 1.6: a ratio of about 1.78 yields true,
            // while exactly 1.6 or about 1.33 yields false.
            6 -> ScreenMetrics.aspectRatio > 1.6f
            7 -> {
                // Default Firestore instance, created on first use
                val component = FirebaseApp.getInstance().get(p_2::class.java)
                NullChecks.checkNotNull(component, "Firestore component is not present.")
                // Lookup and creation happen inside one lock on the component. Two threads asking
                // at once therefore cannot both miss the "(default)" entry and build two
                // instances. The first caller stores its instance, and each later call returns
                // that same object.
                synchronized(component) {
                    component.a["(default)"] as FirebaseFirestore?
                        ?: FirebaseFirestore.b(component.c, component.b, component.d, component.e, component.f)
                            .also { component.a["(default)"] = it }
                }
            }
            8 -> {
                // Only asks adsHelper to refresh; Unit is returned whatever the refresh does.
                AppServices.adsHelper.refresh()
                Unit
            }
            // Kinds 9 and 10 do nothing and return Unit, so a caller holding them has a no-op
            // callback.
            9 -> Unit
            10 -> Unit
            // Builds a new read-only map on each call, keyed by Int id with nationality adjectives
            // as values. Values are not unique, since both 107 and 110 map to "Congolese", so
            // looking up an id from a name cannot be one-to-one. A key that is not in the map
            // reads as null through get.
            11 -> mapOf(
                Pair(133, "Nigerian"),
                Pair(111, "Egyptian"),
                Pair(43, "Slovak"),
                Pair(126, "Malian"),
                Pair(149, "Afghan"),
                Pair(22, "Greek"),
                Pair(120, "Kenyan"),
                Pair(127, "Mauritanian"),
                Pair(52, "Argentine"),
                Pair(7, "Belgian"),
                Pair(56, "Colombian"),
                Pair(57, "Ecuadorian"),
                Pair(27, "Italian"),
                Pair(98, "Angolan"),
                Pair(148, "Zimbabwean"),
                Pair(54, "Brazilian"),
                Pair(36, "Norwegian"),
                Pair(76, "Salvadoran"),
                Pair(145, "Tunisian"),
                Pair(108, "Ivorian"),
                Pair(105, "Central African"),
                Pair(50, "Welsh"),
                Pair(160, "Indonesian"),
                Pair(18, "French"),
                Pair(132, "Nigerien"),
                Pair(42, "Scottish"),
                Pair(140, "South African"),
                Pair(38, "Portuguese"),
                Pair(13, "Danish"),
                Pair(30, "Lithuanian"),
                Pair(40, "Russian"),
                Pair(183, "Saudi"),
                Pair(4, "Austrian"),
                Pair(82, "Jamaican"),
                Pair(12, "Czech"),
                Pair(163, "Japanese"),
                Pair(14, "English"),
                Pair(37, "Polish"),
                Pair(87, "Panamanian"),
                Pair(103, "Cameroonian"),
                Pair(162, "Iraqi"),
                Pair(8, "Bosnian/Herzegovinian"),
                Pair(129, "Moroccan"),
                Pair(106, "Chadian"),
                Pair(161, "Iranian"),
                Pair(58, "Paraguayan"),
                Pair(51, "Serbian"),
                Pair(47, "Swiss"),
                Pair(186, "Syrian"),
                Pair(190, "Emirati"),
                Pair(147, "Zambian"),
                Pair(24, "Icelandic"),
                Pair(72, "Costa Rican"),
                Pair(9, "Bulgarian"),
                Pair(123, "Libyan"),
                Pair(188, "Thai"),
                Pair(107, "Congolese"),
                Pair(131, "Namibian"),
                Pair(114, "Ethiopian"),
                Pair(97, "Algerian"),
                Pair(117, "Ghanaian"),
                Pair(17, "Finnish"),
                Pair(164, "Jordanian"),
                Pair(23, "Hungarian"),
                Pair(34, "Dutch"),
                Pair(78, "Guatemalan"),
                Pair(48, "Turkish"),
                Pair(21, "German"),
                Pair(45, "Spanish"),
                Pair(26, "Israeli"),
                Pair(83, "Mexican"),
                Pair(181, "Philippine"),
                Pair(46, "Swedish"),
                Pair(95, "American"),
                Pair(53, "Bolivian"),
                Pair(70, "Canadian"),
                Pair(10, "Croatian"),
                Pair(208, "Estonian"),
                Pair(110, "Congolese"),
                Pair(198, "New Zealand"),
                Pair(136, "Senegalese"),
                Pair(49, "Ukrainian"),
                Pair(192, "Vietnamese"),
                Pair(81, "Honduran"),
                Pair(28, "Latvian"),
                Pair(59, "Peruvian"),
                Pair(124, "Malagasy"),
                Pair(60, "Uruguayan"),
                Pair(165, "Kazakh"),
                Pair(39, "Romanian"),
                Pair(195, "Australian"),
                Pair(141, "Sudanese")
            )
            // Returns the shared EmptyState.INSTANCE object rather than a new value.
            12 -> EmptyState.INSTANCE
            // Goal commentary keyed 1 to 79 with no gaps, rebuilt on each call. The strings keep
            // uppercase tokens such as GS, ASS, GK^ and DEF^ as plain text, and nothing here fills
            // them in. Not every line holds every token, so code that fills them has to handle
            // lines without some of them.
            13 -> mapOf(
                Pair(1, "GS stays composed, looks up and buries the ball in the lower left corner. Amazing pass and great finish!"),
                Pair(2, "ASS's low cross finds GS at the near post, who calmly taps the ball in."),
                Pair(3, "GS buries the ball into the lower left corner."),
                Pair(4, "ASS's cross finds GS, who calmly taps the ball in. What a play!"),
                Pair(5, "GS sends GK^ the wrong way. It's confident strike from the spot!"),
                Pair(6, "GS runs onto the ball to head it in! No chance for GK^."),
                Pair(7, "GS's shot takes a slight deflection off DEF^ and goes past goalkeeper."),
                Pair(8, "GS is given time to bring the ball down, and sends it in the top corner."),
                Pair(9, "GS takes it first time and powers the shot into the top corner!"),
                Pair(10, "GS fires the shot into the bottom-right corner."),
                Pair(11, "GS gets ahead of the marker, and flicks the cross on under the bar."),
                Pair(12, "GK^ misses the cross, and GS taps it into the net."),
                Pair(13, "GS takes a few touches before firing it past the keeper."),
                Pair(14, "What a strike by GS! GK^ had no chance."),
                Pair(15, "GS puts the ball past GK^ and into the far corner of the net."),
                Pair(16, "Superb strike by GS!"),
                Pair(17, "GS slots the ball into the far corner of the net. Perfect finish."),
                Pair(18, "GS got the slightest of touches to glance it into the net."),
                Pair(19, "GS rises highest in the box and powers the header down the middle!"),
                Pair(20, "GS scores a stunner from a long range into the top corner!"),
                Pair(21, "What a free-kick! GS curls the shot into the top left corner."),
                Pair(22, "GS curls the effort away from GK^ and into the bottom corner."),
                Pair(23, "GS takes a good pass from ASS and does the rest with a brilliant finish."),
                Pair(24, "GS displays great desire to fight DEF^ for the ball and scores!"),
                Pair(25, "GS chips the ball past onrushing GK^! What a finish."),
                Pair(26, "GS rounds the goalkeeper, and guides the ball into the empty net."),
                Pair(27, "GS gets 1-on-1 with the keeper and confidently strikes it into the corner."),
                Pair(28, "GS curls the shot beyond GK^ with a pinpoint accuracy."),
                Pair(29, "GS sends the ball into the empty net!"),
                Pair(30, "GS gets on the end of a beautiful pass and pounces on it to score!"),
                Pair(31, "GS takes one touch past a defender and arrows it into the bottom corner."),
                Pair(32, "GS finds a great space and fires a sweet finish into the top corner."),
                Pair(33, "GS slots the penalty low, just underneath GK^, who guessed the direction."),
                Pair(34, "GS puts the ball into the net with a great finish!"),
                Pair(35, "GS scores confidently with the weaker foot."),
                Pair(36, "GS switches the ball to the stronger foot, and fires it into the net."),
                Pair(37, "GS cuts inside and curls the shot into the far corner."),
                Pair(38, "It's a simple tap-in and GS can't miss it."),
                Pair(39, "It's an easy finish for GS from close range."),
                Pair(40, "Incredible volley by GS!"),
                Pair(41, "GS scores with a powerful header."),
                Pair(42, "Super strike by GS into the bottom corner."),
                Pair(43, "GS looks up and buries the ball into the bottom corner."),
                Pair(44, "ASS's cross finds GS at the near post, who calmly taps the ball in."),
                Pair(45, "GS puts the ball in the top corner from the spot."),
                Pair(46, "GS rises highest and scores with a powerful header."),
                Pair(47, "GS's shot takes a deflection that sends it past GK^."),
                Pair(48, "The cross finds GS at the post, who makes no mistake."),
                Pair(49, "GS gets first to the ball and slots it home with a neat finish."),
                Pair(50, "GS fires the shot into the bottom-left corner."),
                Pair(51, "GS loses the marker, and heads it in."),
                Pair(52, "GS gets to the pass and taps it into the net."),
                Pair(53, "GS fires it past GK^, who had no time to react."),
                Pair(54, "GS smashes it into the top corner of the net!"),
                Pair(55, "GS places the ball into the bottom corner. Composed finish."),
                Pair(56, "What a screamer by GS from a long-range!"),
                Pair(57, "GS's inch-perfect strike leaves GK^ helpless."),
                Pair(58, "GS rises highest in the box and powers the header into the net."),
                Pair(59, "GS curls the free-kick over the wall and into the top corner."),
                Pair(60, "Superb effort, as GS curls the shot into the bottom corner."),
                Pair(61, "Brilliant finish by GS!"),
                Pair(62, "GS scoops the effort around DEF^ and into the net."),
                Pair(63, "Composed finish by GS, who chips the ball over GK^."),
                Pair(64, "GS skips past DEF, and guides the ball home with the left foot."),
                Pair(65, "GS confidently dispatches the ball into the bottom corner."),
                Pair(66, "Typical finish by GS, who always finds a great position to score."),
                Pair(67, "GS hammers a fantastic finish into the roof of the net."),
                Pair(68, "Amazing pass by ASS, and world-class finish by GS!"),
                Pair(69, "GS slides to meet the cross and puts the ball in the net!"),
                Pair(70, "Fantastic penalty by GS. Powerful and accurate strike."),
                Pair(71, "GS scores from a perfectly-timed volley!"),
                Pair(72, "GS beats the goalkeeper with a great strike."),
                Pair(73, "GS sends a dipping free-kick over the wall. What a strike!"),
                Pair(74, "Amazing finish by GS!"),
                Pair(75, "GS fires a strong shot into the bottom corner."),
                Pair(76, "Incredible from GS. Goalkeeper didn't move."),
                Pair(77, "GS goes for power, and the ball is in the net."),
                Pair(78, "GS sends a powerful header into the net."),
                Pair(79, "ASS sends an inviting cross, and GS is there to hit the target.")
            )
            // Thirteen substitution lines in a fresh list. PLAYERIN and PLAYEROUT appear in every
            // line and ATTDEF opens nine of them. TEAM appears only in the third line and LOCATION
            // only in the sixth and eleventh, so code that fills the tokens has to accept lines
            // that lack some of them.
            14 -> listOf(
                "ATTDEF. PLAYEROUT makes way for PLAYERIN.",
                "PLAYERIN comes on to the field to replace PLAYEROUT.",
                "TEAM make a change with PLAYERIN replacing PLAYEROUT.",
                "ATTDEF. PLAYERIN comes on in place of PLAYEROUT.",
                "ATTDEF. PLAYERIN enters the fray in place of PLAYEROUT.",
                "PLAYEROUT is swapped out for PLAYERIN LOCATION.",
                "ATTDEF. PLAYERIN comes on to replace PLAYEROUT.",
                "ATTDEF. PLAYERIN comes on for PLAYEROUT.",
                "ATTDEF. PLAYEROUT is replaced by PLAYERIN.",
                "ATTDEF. PLAYEROUT goes off, with PLAYERIN the replacement.",
                "PLAYERIN takes PLAYEROUT's place LOCATION.",
                "ATTDEF. PLAYEROUT's game is over. PLAYERIN comes on.",
                "ATTDEF. PLAYEROUT leaves the pitch, as PLAYERIN comes on."
            )
            // The app's ValueSupplier holds kinds 4, 15 and 20. Kind 15 is seven lines: "^Extra Time^"
            // keeps its caret marks, and two lines carry a SCORE token.
            4, 15, 20 -> ValueSupplier(kind)()
            // Seventeen goal lines, each naming GS; four of them, the second, eighth, ninth and
            // last, also carry a SCORE token. Unlike kind 13, this list has no GK^, ASS or DEF^
            // tokens and is indexed by position from 0 rather than keyed.
            16 -> listOf(
                "Incredible shot by GS leaves the goalkeeper no chance.",
                "Super strike by GS. It's SCORE.",
                "GS buries the ball past goalkeeper and into the net.",
                "GS makes no mistake to put it away.",
                "GS fires it past the keeper, who could not react fast enough.",
                "It's a composed finish by GS, who places it away from the keeper.",
                "GS's inch-perfect striker leaves the goalkeeper helpless.",
                "Brilliant finish by GS, who scores to make it SCORE.",
                "GS confidently dispatches the ball to make it SCORE.",
                "GS scores with a perfect finish!",
                "GS beats the goalkeeper with a great shot.",
                "Amazing finish by GS!",
                "GS fires a strong shot into the net.",
                "Incredible from GS. Goalkeeper didn't move.",
                "GS goes for power, and the ball is in the back of the net.",
                "GS goes for finesse and beats the goalkeeper with a neat finish.",
                "GS hits the target perfectly to make it SCORE."
            )
            // Creates a database client from the default FirebaseApp with a fixed base address and
            // returns the result of connect(). DatabaseClient.create is called again on every
            // invoke; nothing here caches the client the way kind 7 caches Firestore.
            17 -> DatabaseClient.create(FirebaseApp.getInstance(), "https://ranks-leaderboard.example/").connect()
            18 -> {
                // Collects the players whose leagueId is 13 and keeps the order of
                // PlayerCache.playerList. That order decides which player wins below when several
                // of them share a tag.
                val allPlayers = PlayerCache.playerList
                val english = ArrayList<Player>()
                val iterator = allPlayers.iterator()
                while (iterator.hasNext()) {
                    val obj = iterator.next()
                    if (obj.leagueId == 13) {
                        english.add(obj)
                    }
                }

                // For each position, the rating of the first collected player tagged with it is
                // used, or 85 when none is. For example, if the filtered list is empty, every
                // position maps to 85. A position listed twice just writes the same key again with
                // the same value.
                val result = HashMap<String, Int>()
                for (position in AppServices.positionsHelper.positions) {
                    val exactMatch = english.firstOrNull { it.hasTag(position) }
                    val rating = exactMatch?.rating ?: 85
                    result[position] = rating
                }
                result
            }
            // Drops any player flagged isInLeague10, isLtm or isSpecialPack, then groups the rest
            // by rating. Each list keeps the order of PlayerCache.allPlayers, and a rating with no
            // remaining player has no key at all. For example, players rated 84, 86 and 84 that
            // pass the filter give {84=[first, third], 86=[second]}.
            19 -> PlayerCache.allPlayers.filter { it.isInLeague10.not() && it.isLtm.not() && it.isSpecialPack.not() }.groupBy({ it.rating }, { it })
            21 -> {
                // Navigates with 6 and the "TradingMenu" tag, the same call as kind 3 but without
                // setting pageState first.
                FragmentNavigator.showFragment(6, "TradingMenu")
                Unit
            }
            22 -> {
                // Passes true to ViewExtensions.setInvisible for the readyRight view of
                // tradingFragment.
                val view = AppServices.tradingFragment.readyRight
                ViewExtensions.setInvisible(view, true)
                Unit
            }
            // The !! throws NullPointerException when mainMenuFragment is not set, so this kind
            // may only be used once that fragment exists.
            23 -> AppServices.mainMenuFragment!!.promoButton
            24 -> {
                // forceReload is set before reload() is called, so the flag is already true for
                // anything that reads it during the reload. Nothing here resets it afterwards.
                AppState.forceReload = true
                AppServices.zenneTecFragmentHelper.reload()
                Unit
            }
            // Kinds 25 to 28, like the fallback, build a new view on each call with mainActivity
            // as its argument. Every invoke therefore gives a separate instance, and the caller
            // has to attach or show it.
            25 -> LoadingDialogView(AppServices.mainActivity)
            26 -> EmotePanel(AppServices.mainActivity)
            27 -> MessageDialog(AppServices.mainActivity)
            28 -> DraftCupsMenu(AppServices.mainActivity)
            else -> AdTransitionView(AppServices.mainActivity)
        }
    }
}
