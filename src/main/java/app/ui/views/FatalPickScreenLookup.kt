/*
 * Wraps one of nine fixed lookups or actions on a FatalPickScreen as a no-argument function,
 * chosen by the index given at construction. Most indices return a view found by id, index 4 and
 * the default branch return lists of views, and indices 6 and 7 run screen actions and return
 * Unit. Results are typed Any?, so callers must cast them to the expected type.
 */
package app.ui.views

import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalPickScreenButton

class FatalPickScreenLookup(

    val screen: FatalPickScreen,

    val index: Int

) : () -> Any? {

    /**
     * findViewById runs anew on every invocation, so each result reflects the screen's current
     * children and can be null if an id is absent.
     */
    override operator fun invoke(): Any? =

        when (index) {

            0 -> {

                screen.findViewById<ImageView>(R.id.bg)
            }

            1 -> {

                screen.findViewById<CardSmall>(
                    R.id.card
                )
            }

            2 -> {

                screen.findViewById<ImageView>(
                    R.id.bgFront
                )
            }

            3 -> {

                screen.findViewById<TextView>(
                    R.id.instruction
                )
            }

            4 -> {

                // The buttons come back in attack, control, defense order, matching the order of
                // the ids in the list.
                listOf(

                    R.id.btnAttack,

                    R.id.btnControl,

                    R.id.btnDefense

                ).map {

                    screen.findViewById<FatalPickScreenButton>(it)
                }
            }

            5 -> {

                screen.findViewById<TextView>(
                    R.id.winLabel
                )
            }

            6 -> {

                screen.showWinner()

                Unit
            }

            7 -> {

                // Disables touch on the left entry chosen by the left card's position index,
                // refreshes the right entry chosen the same way, then shows the board; an index
                // outside either list throws.
                AppServices.fatalFragment.leftCards[

                    ViewExtensions.positionIndex(screen.cardLeft)
                ].run {

                    ViewExtensions.setTouchEnabled(card, false)
                }

                AppServices.fatalFragment.rightCards[

                    ViewExtensions.positionIndex(screen.cardRight)
                ].run {

                    refresh()
                }

                screen.showBoard()

                Unit
            }

            else -> {

                (0..2).map {

                    // Every index not listed, negatives included, lands here and builds the names
                    // chemistryBonusLabelLeft1 to chemistryBonusLabelLeft3, each passed through
                    // StringUtils.getViewId for the lookup.
                    val resourceIdName =
                        "chemistryBonusLabelLeft${it + 1}"

                    resourceIdName
                }.map {

                    screen.findViewById<TextView>(
                        StringUtils.getViewId(
                            it
                        )
                    )
                }
            }
        }
}
