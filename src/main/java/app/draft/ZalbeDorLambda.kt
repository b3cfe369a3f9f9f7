package app.draft

import app.compat.ArrayUtils
import app.market.FragmentNavigator
import app.sbc.TrackUtils
import app.state.AppState
import app.model.Location
import app.ui2.CollectionAdapter2
import app.ui2.PlayerStatsAdapter
import app.ui3.ConfirmDialog
import app.ui4.PreMatchDialogView
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.randomInRange
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.toggleBanner
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * Each id runs one unrelated action, and callers must read the result by id: some ids build a view
 * or adapter, some return Unit after side effects, 10 returns an Int, and any other id returns a
 * random text.
 */
class ZalbeDorLambda(val id: Int) : () -> Any? {
   public override fun invoke(): Any? {
      when (id) {
         0 -> return ConfirmDialog(AppServices.getMainActivity())
         1 -> return PreMatchDialogView(AppServices.getMainActivity())
         2 -> {
            // The match state is reset on every call, before the stage check, so both the finish
            // path and the timer-only path start from a reset state.
            AppServices.getMatchState().reset()
            // Only stage 23 takes the finish path. Any other stage just restarts the turn timer.
            if (AppServices.getDraftView().stage == 23) {
               AppServices.getAlertDialog().show(LevelBarView.RewardType.finishDraft)
               AppServices.getDraftView().finishButton.setInvisible(false)
               if (AppServices.getDraftView().hasBench) {
                  fadeTo(AppServices.getDraftView().sortBenchButton, 0, null, null, 0.0F, false, false, null, 126)
               }

               // The draft side is set to left before the status bar is styled. The bar matches
               // that side: left gradient and right gradient get opposite flags, and the middle
               // image is the "_left" variant.
               AppState.draftSide = Location.left
               val statusBar = AppServices.getMatchStatusBar()
               // The status bar takes the draft view's game id, so both refer to the same game.
               statusBar.gameId = AppServices.getDraftView().gameId
               statusBar.gradientLeft.setInvisible(false)
               statusBar.gradientRight.setInvisible(true)
               statusBar.nameLeft.setTextColor(-16777216)
               statusBar.fakeBackButton.setColorFilter(-16777216)
               statusBar.middleImage.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_top_bar_middle_left"))
               // The duration is set before the timer starts, so this start uses 120.
               statusBar.setTimerDuration(120)
               statusBar.startTurnTimer(0)
               // The auto finish task is scheduled only when both flagX is set and lastValue is
               // exactly "ZalbeDor".
               if (AppState.flagX && AppState.lastValue == "ZalbeDor") {
                  // The pending task is cancelled before it is posted again, so repeated calls
                  // keep at most one queued run of taskClickFinishRightAI.
                  TrackUtils.cancelPosted(statusBar.taskClickFinishRightAI)
                  // The delay is a random value between 5000 and 10000.
                  TrackUtils.postDelayed(statusBar.taskClickFinishRightAI, randomInRange(5000, 10000))
               }
            } else {
               // Fast mode passes 1000 instead of 3500.
               AppServices.getMatchStatusBar().startTurnTimer(if (AppServices.getMatchState().isFastMode) 1000 else 3500)
            }

            return Unit
         }
         3 -> {
            FragmentNavigator.navigateAnimated(2, "LeagueTable")
            return Unit
         }
         4 -> {
            AppServices.getTradingFragment().getTradingButton().setAlpha(1.0F)
            return Unit
         }
         5 -> return CollectionAdapter2()
         6 -> return PlayerStatsAdapter("goals")
         7 -> {
            val adView = AppState.adView
            if (adView != null) {
               adView.toggleBanner()
            }

            return Unit
         }
         8 -> {
            FragmentNavigator.showFragment(6, "FatalMyClubMenu")
            return Unit
         }
         9 -> {
            AppServices.getSettingsHelper().open(null, SettingsCallbackLambda(6))
            return Unit
         }
         // getDimension returns a Float, and toInt truncates toward zero, so 12.75 becomes 12.
         10 -> return AppServices.getMainActivity().getResources().getDimension(2131099914).toInt()
         else -> return ArrayUtils.pickRandom(arrayOf("PLAYER misses the ball and catches OPP with a late challenge.", "PLAYER is booked after cutting off OPP's run when OPPTEAM set of on the counter-attack.", "PLAYER is booked for pulling OPP down, stopping OPPTEAM from breaking forward.", "PLAYER is booked for a foul on OPP.", "Yellow card is shown to PLAYER for pulling the shirt of OPP.", "PLAYER goes into the book for a late lunge that caught OPP on the ankle.", "OPP goes down under pressure from PLAYER, and referee shows a yellow card.", "PLAYER sticks out a boot, catches OPP and goes into the book.", "PLAYER brings down OPP on the charge, earning a yellow card.", "OPP is fouled by a strong challenge by PLAYER.", "PLAYER and OPP scrap for the ball, and PLAYER eventually gives away a foul.", "PLAYER loses the ball to OPP, and has to make a foul to stop the attack.", "PLAYER comes in late and clears out OPP.", "PLAYER gives OPP a little tug and it's a yellow card for breaking up an attack.", "PLAYER bundles down OPP on the halfway line and picks up a yellow.", "PLAYER slides in late and picks up a yellow card.", "PLAYER catches OPP, and OPPTEAM player goes to the ground.", "PLAYER is shown a yellow card for a foul on OPP.", "PLAYER reacts angrily to the referee's decision and gets cautioned.", "PLAYER is cautioned by the referee following a challenge on OPP.", "PLAYER catches OPP when trying to win the ball.", "PLAYER is issued a yellow card for a foul on OPP.", "PLAYER clips OPP to halt a counter.", "PLAYER stops OPP to halt an attack.", "PLAYER catches OPP in the face.", "PLAYER picks up a yellow card after blocking OPP's run.", "PLAYER is booked for a challenge on OPP.", "PLAYER has little choice but to commit a foul and take a booking.", "PLAYER lunges in on OPP and receives a booking.", "PLAYER has gone into the book for an overreaction.", "PLAYER was furious with the decision and gets booked.", "PLAYER is shown a card for a nasty challenge on OPP.", "PLAYER picks up a yellow card for a cynical foul on OPP.", "A lazy challenge earns PLAYER a yellow card.", "PLAYER is shown a yellow card for a late tackle on OPP.", "PLAYER bundles over OPP with a push in the back and gets penalized.", "OPP is brought down near the TEAM's penalty area by PLAYER.", "PLAYER is booked for committing a foul to stop an attack.", "PLAYER is booked for kicking the ball away from OPPTEAM player.", "PLAYER is booked for preventing a quick OPPTEAM free-kick.", "PLAYER is booked for dissent after angrily appealing to the referee.", "PLAYER is shown a yellow for a foul on OPP.", "PLAYER is booked after lunging into OPP.", "PLAYER brought down OPP to stop a counter-attack.", "PLAYER catches OPP in the face with an elbow.", "PLAYER is booked for dissent.", "PLAYER catches OPP with a late foul.", "PLAYER is shown a yellow card for a handball.", "It's a clumsy challenge from PLAYER, who gets booked.", "PLAYER crashes into OPP and gets booked.", "PLAYER clips OPP's heels and goes into the book."))
      }
   }
}
