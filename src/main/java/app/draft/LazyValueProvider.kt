package app.draft

import app.state.AppState
import app.state.GameMode
import app.ui4.AdTransitionView
import app.ui4.RewardDialogView2
import app.ui5.animateTextColor
import app.ui5.dp
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.players.PlayerStore
import app.players.PlayerWrapper
import app.sorting.PlayerComparator

// Runs one of several lazily evaluated actions, picked by selector.
class LazyValueProvider(val selector: Int) : Function0<Any?> {

	/**
	 * Selectors that only cause side effects end in Unit, so every branch still yields a value for
	 * the Any? result. Any unmatched selector, negatives included, returns the defending lines.
	 * Every one of them contains DEF, and some also contain TEAM or OPPTEAM.
	 */
	override operator fun invoke(): Any? = when (selector) {
		0 -> AdTransitionView(AppServices.powerUpDialog())
		1 -> RewardDialogView2(AppServices.powerUpDialog())
		2 -> {
			// This is an identity comparison, so only the exact zenneTec instance takes this
			// branch. Every other mode goes to the badge helper.
			if (GameMode.zenneTec === AppState.mode) {
				AppServices.zenneTecFragment().showBoardElements()
			} else {
				AppServices.specialBadgesHelper().update("")
			}
			Unit
		}

		3 -> {
			FragmentNavigator.showFragment(6, "TeldeRixMenu")
			Unit
		}

		4 -> {
			ClickerGuard.hideBlackScreen()
			Unit
		}

		5 -> {
			// This is the same call, with the same arguments, as selector 2 of LazyActionProvider.
			AppServices.alertDialog().ltmPointsLabel.animateTextColor(dp(2131034253), 300, 1000)
			Unit
		}

		6 -> {
			FragmentNavigator.showFragment(6, "LTMCards")
			Unit
		}

		7 -> {
			AppServices.modeNavigator().open(GameMode.squadBuilder)
			Unit
		}

		// These are Int and String pairs. They are not sorted by key, and the keys have gaps. Keys
		// 107 and 110 share the text "Congolese", so going from text back to key is not
		// one-to-one.
		8 -> J6.H_2.M(
			I6.k_2<Int, String>(133, "Nigerian"),
			I6.k_2<Int, String>(111, "Egyptian"),
			I6.k_2<Int, String>(43, "Slovak"),
			I6.k_2<Int, String>(126, "Malian"),
			I6.k_2<Int, String>(149, "Afghan"),
			I6.k_2<Int, String>(22, "Greek"),
			I6.k_2<Int, String>(120, "Kenyan"),
			I6.k_2<Int, String>(127, "Mauritanian"),
			I6.k_2<Int, String>(52, "Argentine"),
			I6.k_2<Int, String>(7, "Belgian"),
			I6.k_2<Int, String>(56, "Colombian"),
			I6.k_2<Int, String>(57, "Ecuadorian"),
			I6.k_2<Int, String>(27, "Italian"),
			I6.k_2<Int, String>(98, "Angolan"),
			I6.k_2<Int, String>(148, "Zimbabwean"),
			I6.k_2<Int, String>(54, "Brazilian"),
			I6.k_2<Int, String>(36, "Norwegian"),
			I6.k_2<Int, String>(76, "Salvadoran"),
			I6.k_2<Int, String>(145, "Tunisian"),
			I6.k_2<Int, String>(108, "Ivorian"),
			I6.k_2<Int, String>(105, "Central African"),
			I6.k_2<Int, String>(50, "Welsh"),
			I6.k_2<Int, String>(160, "Indonesian"),
			I6.k_2<Int, String>(18, "French"),
			I6.k_2<Int, String>(132, "Nigerien"),
			I6.k_2<Int, String>(42, "Scottish"),
			I6.k_2<Int, String>(140, "South African"),
			I6.k_2<Int, String>(38, "Portuguese"),
			I6.k_2<Int, String>(13, "Danish"),
			I6.k_2<Int, String>(30, "Lithuanian"),
			I6.k_2<Int, String>(40, "Russian"),
			I6.k_2<Int, String>(183, "Saudi"),
			I6.k_2<Int, String>(4, "Austrian"),
			I6.k_2<Int, String>(82, "Jamaican"),
			I6.k_2<Int, String>(12, "Czech"),
			I6.k_2<Int, String>(163, "Japanese"),
			I6.k_2<Int, String>(14, "English"),
			I6.k_2<Int, String>(37, "Polish"),
			I6.k_2<Int, String>(87, "Panamanian"),
			I6.k_2<Int, String>(103, "Cameroonian"),
			I6.k_2<Int, String>(162, "Iraqi"),
			I6.k_2<Int, String>(8, "Bosnian/Herzegovinian"),
			I6.k_2<Int, String>(129, "Moroccan"),
			I6.k_2<Int, String>(106, "Chadian"),
			I6.k_2<Int, String>(161, "Iranian"),
			I6.k_2<Int, String>(58, "Paraguayan"),
			I6.k_2<Int, String>(51, "Serbian"),
			I6.k_2<Int, String>(47, "Swiss"),
			I6.k_2<Int, String>(186, "Syrian"),
			I6.k_2<Int, String>(190, "Emirati"),
			I6.k_2<Int, String>(147, "Zambian"),
			I6.k_2<Int, String>(24, "Icelandic"),
			I6.k_2<Int, String>(72, "Costa Rican"),
			I6.k_2<Int, String>(9, "Bulgarian"),
			I6.k_2<Int, String>(123, "Libyan"),
			I6.k_2<Int, String>(188, "Thai"),
			I6.k_2<Int, String>(107, "Congolese"),
			I6.k_2<Int, String>(131, "Namibian"),
			I6.k_2<Int, String>(114, "Ethiopian"),
			I6.k_2<Int, String>(97, "Algerian"),
			I6.k_2<Int, String>(117, "Ghanaian"),
			I6.k_2<Int, String>(17, "Finnish"),
			I6.k_2<Int, String>(164, "Jordanian"),
			I6.k_2<Int, String>(23, "Hungarian"),
			I6.k_2<Int, String>(34, "Dutch"),
			I6.k_2<Int, String>(78, "Guatemalan"),
			I6.k_2<Int, String>(48, "Turkish"),
			I6.k_2<Int, String>(21, "German"),
			I6.k_2<Int, String>(45, "Spanish"),
			I6.k_2<Int, String>(26, "Israeli"),
			I6.k_2<Int, String>(83, "Mexican"),
			I6.k_2<Int, String>(181, "Philippine"),
			I6.k_2<Int, String>(46, "Swedish"),
			I6.k_2<Int, String>(95, "American"),
			I6.k_2<Int, String>(53, "Bolivian"),
			I6.k_2<Int, String>(70, "Canadian"),
			I6.k_2<Int, String>(10, "Croatian"),
			I6.k_2<Int, String>(208, "Estonian"),
			I6.k_2<Int, String>(110, "Congolese"),
			I6.k_2<Int, String>(198, "New Zealand"),
			I6.k_2<Int, String>(136, "Senegalese"),
			I6.k_2<Int, String>(49, "Ukrainian"),
			I6.k_2<Int, String>(192, "Vietnamese"),
			I6.k_2<Int, String>(81, "Honduran"),
			I6.k_2<Int, String>(28, "Latvian"),
			I6.k_2<Int, String>(59, "Peruvian"),
			I6.k_2<Int, String>(124, "Malagasy"),
			I6.k_2<Int, String>(60, "Uruguayan"),
			I6.k_2<Int, String>(165, "Kazakh"),
			I6.k_2<Int, String>(39, "Romanian"),
			I6.k_2<Int, String>(195, "Australian"),
			I6.k_2<Int, String>(141, "Sudanese"),
		)

		// Wrappers with a null player are dropped after l0, so the result can be shorter than
		// PlayerStore.players.value.
		9 -> J6.u_2.l0(PlayerComparator(), PlayerStore.players.value).mapNotNull(PlayerWrapper::player)
		else -> J6.n_2.k(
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
