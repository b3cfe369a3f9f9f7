package app.ui.views

import app.ui3.FatalPickSlideAction
import app.ui3.FatalPickSlideAttack
import app.ui3.FatalPickSlideControl
import com.jaldavan.madfut.realm.Player

// The extra round's three stat steps (FatalPickScreenTask kind 8), in the order app.ui3.FatalPickSetup
// runs them: defense at 1.5 s, attack at 4.5 s, control at 7.5 s.
fun Player.firstRoundStat(): Int = defense
fun Player.secondRoundStat(): Int = attack
fun Player.thirdRoundStat(): Int = control

typealias ExtraRoundFirstStatStep = FatalPickSlideAction
typealias ExtraRoundSecondStatStep = FatalPickSlideAttack
typealias ExtraRoundThirdStatStep = FatalPickSlideControl
