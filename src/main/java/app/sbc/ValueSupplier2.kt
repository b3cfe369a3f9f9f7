/*
 * Maps an integer code to one zero-argument action, so a single Function0 class can stand for many
 * different callbacks chosen when it is constructed. Each call to invoke runs the branch for the
 * stored code. Some branches change navigation or app state and return Unit. Others compute a
 * value, such as the action bar height, a screen ratio or a lazily created analytics instance. The
 * rest filter or group cached players, return fixed commentary template lists, or build a new view
 * on the main activity. The instance keeps nothing between calls except the code, so repeated
 * calls repeat the work against the shared singletons they read or write.
 */
package app.sbc

import app.draft.AppServices
import app.analytics.AnalyticsHolder
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.challenge3.SbcGroup
import app.state.AppState
import app.state.ScreenMetrics
import app.service.DefaultServiceImpl
import app.service.ServiceLoaderUtil
import app.service.ServiceProvider
import app.squad.PlayerCache
import app.trading.TradingMenuFragment
import app.ui4.DailyLoginView
import app.ui2.LoadingOverlay
import app.ui4.MessageBoxView
import app.ui4.PurchaseDialogView
import app.ui4.RewardedCardView
import app.ui4.TradeDialog
import app.ui3.BannerHelper
import app.util.ArrayFactory
import app.util.ArrayUtils
import app.util.EmptyNames
import app.util.MapBuilder
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.realm.Player
import android.provider.Settings
import android.util.TypedValue
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.ServiceConfigurationError

/**
 * Each value of `value` selects one fixed action. Branches that only act for their side effect
 * return Unit. Any value not matched below, including negatives and anything above 28, falls to
 * the else branch and builds a PurchaseDialogView.
 */
class ValueSupplier2Internals(val `value`: Int) : Function0<Any> {

  /**
   * The owner argument is dropped and only the code is kept, so two instances built with the same
   * code behave identically whatever owner is passed.
   */
  constructor(owner: Any?, value: Int) : this(value)

  /**
   * The opt-in is needed because branch 9 calls buildSerialDescriptor, which is marked as an
   * internal serialization API.
   */
  @OptIn(InternalSerializationApi::class)
  public override operator fun invoke(): Any {
    // Codes 3, 19, 20 and 21 have no branch of their own, so they reach the else branch together
    // with out-of-range codes and return a new PurchaseDialogView.
    when (`value`) {
      0-> {
        // The ad view can be absent, for example before a banner has been attached. The null check
        // makes this branch do nothing in that case instead of passing null to the banner update.
        val flow = AppState.adView
        if (flow != null) {
          BannerHelper.updateBanner(flow)
        }
        return Unit
      }
      1-> {
        // The page state is assigned before navigating, so anything that reads AppState.pageState
        // while showFragment runs already sees the standard league kind.
        AppState.pageState = SbcGroup.LeagueKind.standard
        FragmentNavigator.showFragment(6,"SBCGroups")
        return Unit
      }
      2-> {
        // The try covers only building the one-element provider list. Any Throwable raised there,
        // including one from the DefaultServiceImpl constructor, is rethrown as
        // ServiceConfigurationError with the original message and cause.
        // ServiceLoaderUtil.fromProviders is outside the try, so its own failures propagate
        // unchanged.
        val iterator: Iterator<ServiceProvider> = try {
          Arrays.asList<ServiceProvider>(DefaultServiceImpl()).iterator()
        } catch (e: Throwable) {
          throw ServiceConfigurationError(e.message, e)
        }
        return ServiceLoaderUtil.fromProviders(iterator.asSequence().toList())
      }
      4-> {
        val tv = TypedValue()
        // resolveAttribute with resolveRefs true follows theme references down to the final
        // dimension. It returns false when the theme defines no actionBarSize.
        val hasActionBar: Boolean =
            AppServices.mainActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
            true)
        // complexToDimensionPixelSize turns the packed dimension into whole pixels for the current
        // display. For example, 56dp at density 2.0 gives 112. An unresolved attribute gives 0
        // rather than an error.
        return if (hasActionBar) TypedValue.complexToDimensionPixelSize(tv.data,
                AppServices.mainActivity.getResources().getDisplayMetrics()) else 0
      }
      5-> {
        // Both values are Ints, so one is converted to Float before the division below.
        val actionBarHeight: Int = ScreenMetrics.actionBarHeight()
        val height: Int = ScreenMetrics.height()
        // This gives the action bar's share of the screen height. For example, 112 / 1920 is about
        // 0.058. Because the division is in Float, a height of 0 gives Infinity, or NaN if the bar
        // height is also 0, and never throws.
        return actionBarHeight.toFloat() / height
      }
      6-> {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating and assigning an instance.
        if (AnalyticsHolder.instance == null) {
          synchronized(AnalyticsHolder.lock) {
            if (AnalyticsHolder.instance == null) {
              val app: FirebaseApp = FirebaseApp.getInstance()
              // The application context of the default FirebaseApp is used, so the analytics
              // instance is not tied to any single activity.
              AnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
            }
          }
        }
        // The non-null assertion throws only if AnalyticsHolder.instance is null again by the time
        // it is read.
        return AnalyticsHolder.instance!!
      }
      7-> {
        // Both conditions must hold to open the default screen for destination 6 with a null tag.
        // Otherwise the puzzles fragment is refreshed in place and no navigation happens.
        if (AppState.planType && AppState.currentObjective.isActive()) {
          FragmentNavigator.navigateToDefault(6,null)
        } else {
          AppServices.puzzlesFragment.update()
        }
        return Unit
      }
      8-> {
        val players: List<Player> = PlayerCache.allPlayers
        // filterTo copies the matching players into a new ArrayList and leaves the cached list
        // unchanged. An empty cache, or one where no player has a non-standard colour, gives an
        // empty list.
        return players.filterTo(ArrayList<Player>()) { player ->
            player.isNotStandardColor()
        }
      }
      9-> {
        // The result is a descriptor named kotlin.Unit of kind OBJECT with no elements, because no
        // builder block adds any.
        return buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT)
      }
      10-> {
        // The list is created empty with capacity 0, so ArrayFactory always receives a list with
        // no items.
        val items = ArrayList<Any?>(0)
        return ArrayFactory.fromList(items)
      }
      11-> {
        return EmptyNames.DEFAULT
      }
      12-> {
        // These are five kickoff templates. Upper-case tokens such as CUPNAME, HOMETEAM and
        // GOODTIME are returned as written, because no substitution happens in this class.
        val lines:Array<String> = arrayOf("Hello and welcome to the CUPNAME CUPSTAGE clash between HOMETEAM and AWAYTEAM. We are under way!", "GOODTIME and welcome to the CUPNAME match between HOMETEAM and AWAYTEAM.", "We are under way at HOMETEAM's stadium.", "The referee blows his whistle and HOMETEAM get the game under way!", "HOMEPLAYER gets the game under way for HOMETEAM.")
        return ArrayUtils.fromArray(lines)
      }
      13-> {
        // Yellow-card and foul templates use PLAYER for the offender, OPP for the fouled player
        // and OPPTEAM or TEAM for sides. Entries are returned in the order listed, and a new array
        // is built on each call.
        val lines:Array<String> = arrayOf("PLAYER misses the ball and catches OPP with a late challenge.", "PLAYER is booked after cutting off OPP's run when OPPTEAM set of on the counter-attack.", "PLAYER is booked for pulling OPP down, stopping OPPTEAM from breaking forward.", "PLAYER is booked for a foul on OPP.", "Yellow card is shown to PLAYER for pulling the shirt of OPP.", "PLAYER goes into the book for a late lunge that caught OPP on the ankle.", "OPP goes down under pressure from PLAYER, and referee shows a yellow card.", "PLAYER sticks out a boot, catches OPP and goes into the book.", "PLAYER brings down OPP on the charge, earning a yellow card.", "OPP is fouled by a strong challenge by PLAYER.", "PLAYER and OPP scrap for the ball, and PLAYER eventually gives away a foul.", "PLAYER loses the ball to OPP, and has to make a foul to stop the attack.", "PLAYER comes in late and clears out OPP.", "PLAYER gives OPP a little tug and it's a yellow card for breaking up an attack.", "PLAYER bundles down OPP on the halfway line and picks up a yellow.", "PLAYER slides in late and picks up a yellow card.", "PLAYER catches OPP, and OPPTEAM player goes to the ground.", "PLAYER is shown a yellow card for a foul on OPP.", "PLAYER reacts angrily to the referee's decision and gets cautioned.", "PLAYER is cautioned by the referee following a challenge on OPP.", "PLAYER catches OPP when trying to win the ball.", "PLAYER is issued a yellow card for a foul on OPP.", "PLAYER clips OPP to halt a counter.", "PLAYER stops OPP to halt an attack.", "PLAYER catches OPP in the face.", "PLAYER picks up a yellow card after blocking OPP's run.", "PLAYER is booked for a challenge on OPP.", "PLAYER has little choice but to commit a foul and take a booking.", "PLAYER lunges in on OPP and receives a booking.", "PLAYER has gone into the book for an overreaction.", "PLAYER was furious with the decision and gets booked.", "PLAYER is shown a card for a nasty challenge on OPP.", "PLAYER picks up a yellow card for a cynical foul on OPP.", "A lazy challenge earns PLAYER a yellow card.", "PLAYER is shown a yellow card for a late tackle on OPP.", "PLAYER bundles over OPP with a push in the back and gets penalized.", "OPP is brought down near the TEAM's penalty area by PLAYER.", "PLAYER is booked for committing a foul to stop an attack.", "PLAYER is booked for kicking the ball away from OPPTEAM player.", "PLAYER is booked for preventing a quick OPPTEAM free-kick.", "PLAYER is booked for dissent after angrily appealing to the referee.", "PLAYER is shown a yellow for a foul on OPP.", "PLAYER is booked after lunging into OPP.", "PLAYER brought down OPP to stop a counter-attack.", "PLAYER catches OPP in the face with an elbow.", "PLAYER is booked for dissent.", "PLAYER catches OPP with a late foul.", "PLAYER is shown a yellow card for a handball.", "It's a clumsy challenge from PLAYER, who gets booked.", "PLAYER crashes into OPP and gets booked.", "PLAYER clips OPP's heels and goes into the book.")
        return ArrayUtils.fromArray(lines)
      }
      14-> {
        // There are exactly two injury-substitution templates, which use the PLAYEROUT and
        // PLAYERIN tokens.
        val lines:Array<String> = arrayOf("PLAYEROUT cannot carry on and is replaced by PLAYERIN.", "PLAYEROUT has to go off with injury, with PLAYERIN coming on.")
        return ArrayUtils.fromArray(lines)
      }
      15-> {
        // Attacking-pressure templates mostly end in an ellipsis character, not three dots, so any
        // code that matches on the ending must use the single character.
        val lines:Array<String> = arrayOf("TEAM are putting the pressure on OPPTEAM in their half…", "TEAM are pressing high up the field…", "TEAM are dominating possession and making their way to the opposition's box…", "TEAM are pressing for a goal…", "TEAM players exchange passes and make it into OPPTEAM's area…", "TEAM are playing wonderful attacking football…", "TEAM are looking great in attack and have a good chance to score…", "TEAM go on a counter-attack to create a chance of their own…", "TEAM pin OPPTEAM into their third…", "TEAM are pushing forward…", "Big chance for TEAM…", "TEAM are on the attack again…", "TEAM are attacking in numbers…", "TEAM have a chance to to score…", "TEAM are passing well to open up some spaces…", "TEAM break forward quickly…", "TEAM create a great opportunity…", "TEAM have a great chance…", "TEAM have a fantastic chance to score…", "TEAM go on a promising attack…", "TEAM are looking dangerous in the final third…", "OPPTEAM defenders are under pressure…", "TEAM's attack looks dangerous…", "TEAM are breaking away with pace…", "TEAM counter quickly…", "TEAM catch the OPPTEAM's defense high up the pitch…", "TEAM are attacking at devastating speed…", "TEAM create a good chance…", "TEAM play some incisive passes to get forward…", "TEAM work the ball around up the pitch…", "Great chance for TEAM…", "Fantastic attack by TEAM…", "TEAM are getting forward and have a chance to score…")
        return ArrayUtils.fromArray(lines)
      }
      16-> {
        // Chance-building templates use GS, ASS, DEF^, TEAM and OPPTEAM as tokens, and some texts,
        // such as the one about drifting into the box from the right, appear more than once.
        val lines:Array<String> = arrayOf("TEAM are trying to play on the counter following a corner. GS races onto a long ball…", "ASS finds space on the right and has time to wait for teammates to get forward…", "Incredible pace and ball control from ASS who easily outruns the marker on the right…", "Counter-attack! GS races onto a long ball…", "ASS has space on the right and waits for teammates…", "Incredible pace and ball control from GS…", "PENALTY! It was a clumsy challenge by the defender…", "ASS times the run perfectly and puts a cross into the box…", "ASS gets into a good position and swings a cross in…", "ASS squares the ball into the box…", "Good counter-attack! ASS cuts the ball into the box…", "DEF^ slices a clearance, and it falls to GS…", "It's a brilliant cross into the box from ASS…", "OPPTEAM defenders are under pressure…", "GS makes a great run past several OPPTEAM players…", "ASS takes a heavy touch, but the ball bounces into GS's path…", "GS in a lot of space at the edge of the box…", "ASS brings a pass down with a brilliant first touch…", "GS makes a direct run through midfield…", "ASS tries to pick out GS's run with a through ball…", "ASS swings in a deep cross into the box…", "GS gets at the end of a long pass…", "PENALTY! DEF^ caught GS with a late challenge.", "ASS sends the corner to the near post…", "ASS does well to earn a corner.", "ASS swings a cross in from the corner…", "After a lengthy VAR check, TEAM have a penalty!", "Close! GS's first attempt is blocked, but there might be another chance…", "TEAM have a free-kick on the wing…", "ASS holds the ball and allows teammates to get forward…", "Great play by GS who plays a one-two with ASS…", "ASS pulls away from DEF^ on the right…", "GS drifts into the box from the right…", "ASS chips a cross into the far post…", "DEF^ gives it away to GS in the box…", "It's a great run down the left from ASS…", "TEAM have a free-kick just outside the box…", "Great overlapping run by GS down the middle…", "GS links up well with ASS on the left…", "GS takes a ball past DEF^ in the box…", "TEAM take a short corner, and ASS looks to cross the ball…", "TEAM have another corner coming up…", "Off the bar by GS! But OPPTEAM's goal is not safe yet…", "TEAM's counter-attack looks dangerous…", "ASS spots a darting run by GS…", "GS with a great opportunity in front of goal…", "GS skips past DEF^ and into the penalty area…", "ASS flicks it in-behind the defence for GS to chase down…", "Wonderful delivery by ASS into the box…", "The ball rebounds to GS in the penalty area…", "PENALTY! GS smashes a strike at goal and it hits DEF^'s arm.", "ASS and GS break forward quickly on the counter…", "DEF^ makes a poor clearance on the edge of the penalty area…", "ASS attempts an ambitious pass over the top for GS…", "ASS finds space down the right flank…", "GS collects the ball left by ASS…", "ASS swings a free-kick from the flank…", "ASS is brought down by DEF^ in a dangerous position…", "GS charges down the right flank…", "ASS angles the ball over the top for GS to chase…", "ASS and GS combine on the left side with a quick one-two…", "GS tries to work out of tight quarters on the right flank…", "ASS sends a deep ball down the right flank for GS…", "ASS drifts inside and offloads to GS down the left side…", "ASS swings a dangerous cross into the box…", "OPPTEAM only clear the corner as far as GS…", "TEAM have a free-kick in a very dangerous position…", "OPPTEAM struggle to clear ASS's delivery from a free-kick…", "ASS controls a long ball, and sends a low cross into the box…", "ASS releases GS with a well-timed pass…", "ASS bursts forward before GS takes over…", "ASS sends GS through on goal…", "GS tries to weave through the OPPTEAM defence…", "ASS tries to squeeze the ball towards GS in the final third…", "ASS clips the ball over the top for GS…", "GS is given space and time at the edge of the box…", "GS plays a one-two with ASS in the box…", "GS runs at the OPPTEAM defence…", "GS has space on the counter…", "GS collects the ball inside their own half and charges forward…", "It's a bright run down the right from ASS...", "It's a good run down the left from ASS…", "GS goes on a fantastic run through the heart of OPPTEAM midfield…", "GS shows great balance and skill in the penalty area…", "ASS is looking to get forward on the left flank…", "ASS does well to draw some defenders in before passing…", "ASS has a pocket of space…", "TEAM are breaking away with pace…", "ASS finds some space and squares the ball to GS…", "TEAM counter quickly after a corner…", "TEAM patiently work the ball around the penalty area…", "ASS flashes some skills and wins a free-kick…", "GS shrugs off two defenders…", "Big chance! GS rises to meet a great corner…", "Corner taken quickly…", "GS is making a great run in behind the defence…", "It is a good position for a TEAM free-kick…", "Great play by ASS, who spins the marker and then switches the play…", "GS skips past two defenders with quick touches...", "ASS bends a corner into the box…", "GS gets open in the penalty area…", "PENALTY! DEF^ hits the ball with an elbow.", "ASS delivers a corner towards the near post…", "GS ventures forward from their own half…", "ASS's cross causes confusion in the OPPTEAM box…", "OPPTEAM concede a free-kick in a dangerous position…", "GS receives the ball on the left side of the box from ASS…", "There is a scramble in the penalty area following a corner…", "ASS lays it off for GS…", "OPPTEAM defence is caught high up the pitch…", "ASS slides GS through on goal…", "GS wins a free-kick on the left side…", "GS receives the ball from ASS down the middle…", "ASS lifts a cross into the box for GS to attack…", "GS lines up a drive from distance…", "GS dribbles past defenders, stops, and looks up…", "GS tries to curl the shot towards the goal…", "ASS sees GS ahead with a path at goal…", "Corner kick. GS gets ahead of DEF^ at the near post…", "ASS earns a corner and will take it.", "ASS floats a free-kick delivery towards the far post…", "ASS does well to hold the ball under pressure…", "GS plays a one-two with ASS to open some space…", "ASS drills a low cross into a dangerous area…", "GS drifts into the box from the right…", "ASS spots GS's run to the far post and chips the ball…", "GS avoids a tackle by DEF^, and is through on goal…", "ASS takes a free-kick just outside the box…", "GS plays a quick one-two with ASS at the edge of the box…", "GS uses pace against OPPTEAM defence…", "GS goes down inside the penalty area… It's a penalty!", "ASS and GS take a short corner, and GS tries to cut inside…", "GS smashes the woodwork, and rushes in for the rebound…", "GS gets on the ball in the final third…", "ASS makes a lovely pass over the top…", "ASS's powerful cross finds GS at the near post…", "GS uses strength to see off DEF^ in the box…", "GS chases down a through ball from ASS…", "PENALTY! DEF^ gets across a shot and carelessly handles the ball.", "ASS finds space down the left flank…", "ASS swings a free-kick from the flank…", "GS drifts inside and goes past two defenders…", "OPPTEAM struggle to clear ASS's delivery from a corner…", "GS bursts forward…", "GS and goalkeeper both rush towards the ball…", "GS tries to weave through the OPPTEAM defence…", "GS is charging down the middle…", "ASS tries to tee up GS at the edge of the box…", "GS goes on a fantastic run down the middle…", "ASS is looking to get forward on the right flank…", "ASS floats a cross towards the far post.", "ASS squares the ball to GS in the middle…", "GS avoids a tackle and sprints forward.", "GS will have a free-kick just outside the box…", "TEAM are breaking at devastating speed…", "ASS curls in a free-kick towards the left side…", "PENALTY! DEF^ goes into a tackle but misses the ball.", "GS receives the ball on the right side of the box from ASS…", "GS links up well with ASS on the right…", "ASS and GS combine on the right side with a quick one-two…", "GS drifts into the box from the left…", "GS charges down the left flank…", "GS tries to work out of tight quarters on the left flank…")
        // Each line is keyed by its 1-based position in the list
        val pairs: Array<kotlin.Pair<Int, String>> = Array(lines.size) { index ->
            kotlin.Pair(index + 1, lines[index])
        }
        // Keys come from positions rather than text, so duplicated lines still get separate
        // entries. For example, the first line gets key 1, the second gets key 2, and the last
        // gets lines.size.
        return MapBuilder.fromPairs(pairs)
      }
      17-> {
        val players:List<Player> = PlayerCache.allPlayers
        // A LinkedHashMap keeps ratings in the order each one is first met in the cache, and the
        // key type allows a null rating.
        val destination = LinkedHashMap<Int?, MutableList<Player>>()
        for (element in players) {
          val rating = element.getRating()
          // getOrPut creates a list the first time a rating is seen and reuses it afterwards. For
          // example, players rated 85, 90 and 85 give {85=[first, third], 90=[second]}, with each
          // list keeping cache order. An empty cache returns an empty map.
          val list: MutableList<Player> = destination.getOrPut(rating) { ArrayList() }
          list.add(element)
        }
        return destination
      }
      18-> {
        // This opens the default screen for destination 3 with the TradingMenu tag and returns
        // Unit.
        FragmentNavigator.navigateToDefault(3,"TradingMenu")
        return Unit
      }
      22-> {
        // This resets the draft fragment held by AppServices directly, with no navigation, and
        // returns Unit.
        AppServices.draftFragment.reset()
        return Unit
      }
      23-> {
        // Each call builds a new progress bar on the main activity, so callers must attach or keep
        // the returned view themselves. Branches 24 to 28 follow the same pattern for their own
        // view types.
        val view:LevelProgressBar = LevelProgressBar(AppServices.mainActivity)
        return view
      }
      24-> {
        val view:MessageBoxView = MessageBoxView(AppServices.mainActivity)
        return view
      }
      25-> {
        val view:TradeDialog = TradeDialog(AppServices.mainActivity)
        return view
      }
      26-> {
        val view:RewardedCardView = RewardedCardView(AppServices.mainActivity)
        return view
      }
      27-> {
        val view:LoadingOverlay = LoadingOverlay(AppServices.mainActivity)
        return view
      }
      28-> {
        val view:DailyLoginView = DailyLoginView(AppServices.mainActivity)
        return view
      }
      else-> {
        // This branch covers every code without its own case, such as 3, 21, -1 or 29, and builds
        // a new purchase dialog on each call.
        val view:PurchaseDialogView = PurchaseDialogView(AppServices.mainActivity)
        return view
      }
    }
  }
}
