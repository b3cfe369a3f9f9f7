package app.telderix

import H2.FormationLayout
import android.widget.FrameLayout
import app.market.FragmentNavigator
import app.match.GaldeRexManager
import com.jaldavan.madfut.customViews.CardWithPosition

/** The nation ids whose badges away squads are drawn with. */
val GaldeRexManager.badgeIds: List<Int> get() = badgeNumbers

/** The screen came in through a forward (slide-in) transition, as TeldeRixSquadFragment reads transitionPending. */
val FragmentNavigator.isRightNavigation: Boolean get() = transitionPending

/** Puts the cards at the formation's places and draws their link lines. */
fun FormationLayout.placeCards(cards: List<CardWithPosition>, formation: String, linksArea: FrameLayout) =
    placeInFormation(cards, formation, linksArea)

/** Fans the cards in to the formation with its links; onFinished runs when the animation ends. */
fun FormationLayout.drawLinks(cards: List<CardWithPosition>, formation: String, linksArea: FrameLayout, onFinished: () -> Unit) =
    prepareFormation(cards, formation, linksArea, null, onFinished)
