/*
 * Bundles several one-off UI actions and two fixed data tables behind an integer selector,
 * evaluated only when invoke is called. Selectors 0 and 1 build views, and 2 through 6 change
 * screen state and return Unit. Selector 8 returns a map from numeric ids to nationality names.
 * Every other selector, 7 included, falls to else and returns the list of defensive commentary
 * lines. Those lines keep the upper-case tokens TEAM, DEF and OPPTEAM exactly as written; nothing
 * here replaces them. Each call builds its view, map or list anew, so repeated calls allocate
 * again.
 */
package app.draft

import app.state.AppState
import app.state.GameMode
import app.ui4.AdTransitionView
import app.ui4.RewardDialogView2
import app.ui5.TextViewAnimations
import app.ui5.getColorCompat
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.players.PlayerStore

// Runs one of several lazily evaluated actions, picked by selector.
// The kinds no app code constructs stand in LazyValueProviderInternals, which the build leaves out.
class LazyValueProvider(val selector: Int) : Function0<Any?> {

	override operator fun invoke(): Any? = when (selector) {
		// Selectors 0 and 1 build a fresh view on each call, bound to whatever main activity is
		// current when invoke runs.
		0 -> AdTransitionView(AppServices.mainActivity)
		1 -> RewardDialogView2(AppServices.mainActivity)
		2 -> {
			// This is an identity comparison, so only the exact zenneTec instance takes this
			// branch. Every other mode opens the draft pick step with no position yet.
			if (GameMode.zenneTec === AppState.mode) {
				AppServices.zenneTecFragment().showBoardElements()
			} else {
				AppServices.draftSquad.openPickScreen("")
			}
			Unit
		}

		3 -> {
			// Opens the same destination as selector 9 of LazyActionProviderInternals.
			FragmentNavigator.showFragment(6, "TeldeRixMenu")
			Unit
		}

		4 -> {
			// Only hides the black screen; no navigation follows.
			ClickerGuard.hideBlackScreen()
			Unit
		}

		5 -> {
			// Runs the same label colour animation, with the same arguments, as selector 2 of
			// LazyActionProviderInternals.
			TextViewAnimations.animateTextColor(AppServices.alertDialog().ltmPointsLabel, getColorCompat(2131034253), 300, 1000)
			Unit
		}

		6 -> {
			// Uses the same first argument, 6, as the other showFragment calls in these providers;
			// only the tag differs.
			FragmentNavigator.showFragment(6, "LTMCards")
			Unit
		}

		// Keys are non-contiguous numeric ids, so callers must look values up by key, and get
		// returns null for an id not listed. Ids 107 and 110 both map to Congolese, so searching
		// by name does not lead back to a single id. Iteration follows insertion order, which is
		// sorted neither by id nor by name.
		8 -> mapOf(
			Pair<Int, String>(133, "Nigerian"),
			Pair<Int, String>(111, "Egyptian"),
			Pair<Int, String>(43, "Slovak"),
			Pair<Int, String>(126, "Malian"),
			Pair<Int, String>(149, "Afghan"),
			Pair<Int, String>(22, "Greek"),
			Pair<Int, String>(120, "Kenyan"),
			Pair<Int, String>(127, "Mauritanian"),
			Pair<Int, String>(52, "Argentine"),
			Pair<Int, String>(7, "Belgian"),
			Pair<Int, String>(56, "Colombian"),
			Pair<Int, String>(57, "Ecuadorian"),
			Pair<Int, String>(27, "Italian"),
			Pair<Int, String>(98, "Angolan"),
			Pair<Int, String>(148, "Zimbabwean"),
			Pair<Int, String>(54, "Brazilian"),
			Pair<Int, String>(36, "Norwegian"),
			Pair<Int, String>(76, "Salvadoran"),
			Pair<Int, String>(145, "Tunisian"),
			Pair<Int, String>(108, "Ivorian"),
			Pair<Int, String>(105, "Central African"),
			Pair<Int, String>(50, "Welsh"),
			Pair<Int, String>(160, "Indonesian"),
			Pair<Int, String>(18, "French"),
			Pair<Int, String>(132, "Nigerien"),
			Pair<Int, String>(42, "Scottish"),
			Pair<Int, String>(140, "South African"),
			Pair<Int, String>(38, "Portuguese"),
			Pair<Int, String>(13, "Danish"),
			Pair<Int, String>(30, "Lithuanian"),
			Pair<Int, String>(40, "Russian"),
			Pair<Int, String>(183, "Saudi"),
			Pair<Int, String>(4, "Austrian"),
			Pair<Int, String>(82, "Jamaican"),
			Pair<Int, String>(12, "Czech"),
			Pair<Int, String>(163, "Japanese"),
			Pair<Int, String>(14, "English"),
			Pair<Int, String>(37, "Polish"),
			Pair<Int, String>(87, "Panamanian"),
			Pair<Int, String>(103, "Cameroonian"),
			Pair<Int, String>(162, "Iraqi"),
			Pair<Int, String>(8, "Bosnian/Herzegovinian"),
			Pair<Int, String>(129, "Moroccan"),
			Pair<Int, String>(106, "Chadian"),
			Pair<Int, String>(161, "Iranian"),
			Pair<Int, String>(58, "Paraguayan"),
			Pair<Int, String>(51, "Serbian"),
			Pair<Int, String>(47, "Swiss"),
			Pair<Int, String>(186, "Syrian"),
			Pair<Int, String>(190, "Emirati"),
			Pair<Int, String>(147, "Zambian"),
			Pair<Int, String>(24, "Icelandic"),
			Pair<Int, String>(72, "Costa Rican"),
			Pair<Int, String>(9, "Bulgarian"),
			Pair<Int, String>(123, "Libyan"),
			Pair<Int, String>(188, "Thai"),
			Pair<Int, String>(107, "Congolese"),
			Pair<Int, String>(131, "Namibian"),
			Pair<Int, String>(114, "Ethiopian"),
			Pair<Int, String>(97, "Algerian"),
			Pair<Int, String>(117, "Ghanaian"),
			Pair<Int, String>(17, "Finnish"),
			Pair<Int, String>(164, "Jordanian"),
			Pair<Int, String>(23, "Hungarian"),
			Pair<Int, String>(34, "Dutch"),
			Pair<Int, String>(78, "Guatemalan"),
			Pair<Int, String>(48, "Turkish"),
			Pair<Int, String>(21, "German"),
			Pair<Int, String>(45, "Spanish"),
			Pair<Int, String>(26, "Israeli"),
			Pair<Int, String>(83, "Mexican"),
			Pair<Int, String>(181, "Philippine"),
			Pair<Int, String>(46, "Swedish"),
			Pair<Int, String>(95, "American"),
			Pair<Int, String>(53, "Bolivian"),
			Pair<Int, String>(70, "Canadian"),
			Pair<Int, String>(10, "Croatian"),
			Pair<Int, String>(208, "Estonian"),
			Pair<Int, String>(110, "Congolese"),
			Pair<Int, String>(198, "New Zealand"),
			Pair<Int, String>(136, "Senegalese"),
			Pair<Int, String>(49, "Ukrainian"),
			Pair<Int, String>(192, "Vietnamese"),
			Pair<Int, String>(81, "Honduran"),
			Pair<Int, String>(28, "Latvian"),
			Pair<Int, String>(59, "Peruvian"),
			Pair<Int, String>(124, "Malagasy"),
			Pair<Int, String>(60, "Uruguayan"),
			Pair<Int, String>(165, "Kazakh"),
			Pair<Int, String>(39, "Romanian"),
			Pair<Int, String>(195, "Australian"),
			Pair<Int, String>(141, "Sudanese"),
		)

		else -> listOf(
			"TEAM's attack breaks down as DEF makes a crucial challenge.",
			"DEF makes a crucial stop.",
			"DEF does well to stop a dangerous attack.",
			"DEF with a great intervention to stop the attack.",
			"DEF is alert and breaks up a promising attack.",
			"DEF stops the attack with a great challenge.",
			"DEF is there to prevent a certain goal.",
			"DEF times the challenge to perfection.",
			"DEF gets to the ball and clears.",
			"DEF makes a great tackle to win the ball back.",
			"DEF makes a great interception to win the ball back.",
			"DEF makes a fantastic block.",
			"DEF puts it all on the line and wins the ball.",
			"DEF performs well, stopping an attack.",
			"DEF wins the ball with a robust challenge.",
			"DEF does brilliantly to deny the OPPTEAM attacker.",
			"Superb from DEF to prevent a big chance.",
			"Great defensive awareness by DEF.",
			"Great reading of the game by DEF.",
			"DEF makes a crucial challenge.",
			"DEF reads the game well and gets the ball.",
			"DEF wins back possession with a well-timed challenge.",
			"DEF does well to intercept the ball.",
			"Great defending by DEF.",
			"Superb defending! DEF get the ball cleanly.",
			"Fantastic defending by DEF.",
			"DEF wins the ball and clears.",
			"What a challenge by DEF to stop the danger.",
			"DEF wins the ball back.",
			"DEF prevents a big chance for OPPTEAM.",
		)
	}
}
