/*
 * Implements a function object whose branches either build and return a new object, return a
 * computed value, or act on app-wide state and navigation, picked by the integer fixed at
 * construction. The class holds no state of its own. The branches read and write AppState fields,
 * use AppServices.mainActivity as their context and theme source, and change screens through
 * FragmentNavigator.displayFragment, always passing 6 as the first argument. Nothing is cached, so
 * invoking the same instance twice repeats its side effects or builds a fresh result.
 */
package app.draft

import android.util.TypedValue
import androidx.core.view.children
import app.state.AppState
import app.market.FragmentNavigator
import app.ui2.CardAdapter
import app.ui5.GestureTouchListener
import app.ui4.ZenneTecDialog
import app.ui4.RatingDialogView
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.toggleBanner

// Several small no-argument actions in one class; [kind] selects which one runs.
// The kinds no app code constructs stand in DeferredActionInternals, which the build leaves out.
class DeferredAction(@JvmField val kind: Int) : () -> Any? {
    /**
     * The when covers kinds 0, 1, 2, 6 through 13, 15 and 16. Any other value, such as 3, 4, 5, 14
     * or a negative number, falls to the else branch and opens TradingMenu.
     */
    override fun invoke(): Any? = when (kind) {
        // Builds a new object from the main activity and hands it to the caller; nothing here
        // shows or stores it.
        0 -> RatingDialogView(AppServices.mainActivity)

        // Like kind 0, this builds a fresh instance on every call with the main activity as its
        // argument.
        1 -> ZenneTecDialog(AppServices.mainActivity)

        // Takes down the shared layout, first each child and then the layout itself.
        2 -> {
            // If AppState.constraintLayout is null, the child loop is skipped.
            AppState.constraintLayout?.let { layout ->
                for (child in layout.children.toList()) {
                    child.removeFromParent()
                }
            }
            // The layout is read from AppState again here, so if it is null at this point the step
            // is skipped.
            AppState.constraintLayout?.let { it.removeFromParent() }
            // The explicit Unit makes the branch return Unit whether or not either let block ran,
            // instead of the last let's nullable result.
            Unit
        }

        // Returns a new GestureTouchListener built with a null argument; nothing here attaches it
        // to a view.
        6 -> GestureTouchListener(null)

        // Kind 7 sets the flags before logging and showing the fragment, so "ZalbeDor" is
        // displayed with duos mode on and online mode off.
        7 -> {
            // Both flags are overwritten whatever mode was active before, and they stay set after
            // the fragment is shown.
            AppState.zalbeDorMode = true
            AppState.isOnlineMode = false
            FragmentNavigator.logEvent("draft_duos_selected_offline")
            // The block's result is whatever displayFragment returns, since this is its last
            // expression.
            FragmentNavigator.displayFragment(6, "ZalbeDor")
        }

        // Kinds 8 to 10 only switch the screen; unlike kind 7 they leave the mode flags and the
        // event log untouched.
        8 -> FragmentNavigator.displayFragment(6, "LTMCards")
        9 -> FragmentNavigator.displayFragment(6, "TeldeRix")
        10 -> FragmentNavigator.displayFragment(6, "JalveTo")
        // Returns a fresh CardAdapter on every call.
        11 -> CardAdapter()

        12 -> {
            // With no ad view in AppState nothing happens, and the branch returns Unit whether or
            // not toggleBanner ran.
            AppState.adView?.let { it.toggleBanner() }
            Unit
        }

        13 -> {
            (TypedValue()).let {
                // Passing true for resolveRefs follows attribute references down to the final
                // dimension value. If the theme does not define the attribute, the branch returns
                // 0, so the caller always gets an Int.
                if (AppServices.mainActivity.theme.resolveAttribute(android.R.attr.actionBarSize, it, true))
                    // complexToDimensionPixelSize scales the stored dimension by the display
                    // density; for example, 56dp at density 2.0 gives 112 pixels.
                    TypedValue.complexToDimensionPixelSize(it.data, AppServices.mainActivity.resources.displayMetrics)
                else 0
            }
        }

        // Goal commentary templates, keyed by id
        15 -> mapOf(
            1 to "GS stays composed, looks up and buries the ball in the lower left corner. Amazing pass and great finish!",
            2 to "ASS's low cross finds GS at the near post, who calmly taps the ball in.",
            3 to "GS buries the ball into the lower left corner.",
            4 to "ASS's cross finds GS, who calmly taps the ball in. What a play!",
            5 to "GS sends GK^ the wrong way. It's confident strike from the spot!",
            6 to "GS runs onto the ball to head it in! No chance for GK^.",
            7 to "GS's shot takes a slight deflection off DEF^ and goes past goalkeeper.",
            8 to "GS is given time to bring the ball down, and sends it in the top corner.",
            9 to "GS takes it first time and powers the shot into the top corner!",
            10 to "GS fires the shot into the bottom-right corner.",
            11 to "GS gets ahead of the marker, and flicks the cross on under the bar.",
            12 to "GK^ misses the cross, and GS taps it into the net.",
            13 to "GS takes a few touches before firing it past the keeper.",
            14 to "What a strike by GS! GK^ had no chance.",
            15 to "GS puts the ball past GK^ and into the far corner of the net.",
            16 to "Superb strike by GS!",
            17 to "GS slots the ball into the far corner of the net. Perfect finish.",
            18 to "GS got the slightest of touches to glance it into the net.",
            19 to "GS rises highest in the box and powers the header down the middle!",
            20 to "GS scores a stunner from a long range into the top corner!",
            21 to "What a free-kick! GS curls the shot into the top left corner.",
            22 to "GS curls the effort away from GK^ and into the bottom corner.",
            23 to "GS takes a good pass from ASS and does the rest with a brilliant finish.",
            24 to "GS displays great desire to fight DEF^ for the ball and scores!",
            25 to "GS chips the ball past onrushing GK^! What a finish.",
            26 to "GS rounds the goalkeeper, and guides the ball into the empty net.",
            27 to "GS gets 1-on-1 with the keeper and confidently strikes it into the corner.",
            28 to "GS curls the shot beyond GK^ with a pinpoint accuracy.",
            29 to "GS sends the ball into the empty net!",
            30 to "GS gets on the end of a beautiful pass and pounces on it to score!",
            31 to "GS takes one touch past a defender and arrows it into the bottom corner.",
            32 to "GS finds a great space and fires a sweet finish into the top corner.",
            33 to "GS slots the penalty low, just underneath GK^, who guessed the direction.",
            34 to "GS puts the ball into the net with a great finish!",
            35 to "GS scores confidently with the weaker foot.",
            36 to "GS switches the ball to the stronger foot, and fires it into the net.",
            37 to "GS cuts inside and curls the shot into the far corner.",
            38 to "It's a simple tap-in and GS can't miss it.",
            39 to "It's an easy finish for GS from close range.",
            40 to "Incredible volley by GS!",
            41 to "GS scores with a powerful header.",
            42 to "Super strike by GS into the bottom corner.",
            43 to "GS looks up and buries the ball into the bottom corner.",
            44 to "ASS's cross finds GS at the near post, who calmly taps the ball in.",
            45 to "GS puts the ball in the top corner from the spot.",
            46 to "GS rises highest and scores with a powerful header.",
            47 to "GS's shot takes a deflection that sends it past GK^.",
            48 to "The cross finds GS at the post, who makes no mistake.",
            49 to "GS gets first to the ball and slots it home with a neat finish.",
            50 to "GS fires the shot into the bottom-left corner.",
            51 to "GS loses the marker, and heads it in.",
            52 to "GS gets to the pass and taps it into the net.",
            53 to "GS fires it past GK^, who had no time to react.",
            54 to "GS smashes it into the top corner of the net!",
            55 to "GS places the ball into the bottom corner. Composed finish.",
            56 to "What a screamer by GS from a long-range!",
            57 to "GS's inch-perfect strike leaves GK^ helpless.",
            58 to "GS rises highest in the box and powers the header into the net.",
            59 to "GS curls the free-kick over the wall and into the top corner.",
            60 to "Superb effort, as GS curls the shot into the bottom corner.",
            61 to "Brilliant finish by GS!",
            62 to "GS scoops the effort around DEF^ and into the net.",
            63 to "Composed finish by GS, who chips the ball over GK^.",
            64 to "GS skips past DEF, and guides the ball home with the left foot.",
            65 to "GS confidently dispatches the ball into the bottom corner.",
            66 to "Typical finish by GS, who always finds a great position to score.",
            67 to "GS hammers a fantastic finish into the roof of the net.",
            68 to "Amazing pass by ASS, and world-class finish by GS!",
            69 to "GS slides to meet the cross and puts the ball in the net!",
            70 to "Fantastic penalty by GS. Powerful and accurate strike.",
            71 to "GS scores from a perfectly-timed volley!",
            72 to "GS beats the goalkeeper with a great strike.",
            73 to "GS sends a dipping free-kick over the wall. What a strike!",
            74 to "Amazing finish by GS!",
            75 to "GS fires a strong shot into the bottom corner.",
            76 to "Incredible from GS. Goalkeeper didn't move.",
            77 to "GS goes for power, and the ball is in the net.",
            78 to "GS sends a powerful header into the net.",
            79 to "ASS sends an inviting cross, and GS is there to hit the target."
        )

        // The controller is fetched at call time, and the branch returns whatever refresh returns.
        16 -> AppServices.controller().refresh()
        else -> FragmentNavigator.displayFragment(6, "TradingMenu")
    }
}
