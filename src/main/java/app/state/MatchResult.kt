/*
 * Represents a match outcome and maps it to display text and per-mode point values; some point
 * getters read global state on every access.
 */
package app.state

import app.draft.AppServices

enum class MatchResult(val raw: String) {
  win("W"),
  draw("D"),
  loss("L"),
  dnf("DNF");

  /**
   * dnf falls into the else branch, so it also shows as a loss.
   */
  val description: String get() {
  return when(this) {
  win -> "YOU WON!"
  draw -> "DRAW"
  else -> "YOU LOST!"
  }
  }

  val fatalDraftSeasonPoints: Int get() {
  return when(this) {
  win -> 3
  draw -> 2
  loss -> 1
  else -> 0
  }
  }

  /**
   * Unlike the fatal draft table, a win here earns 4; dnf still earns 0.
   */
  val teldeRixSeasonPoints: Int get() {
  return when(this) {
  win -> 4
  draw -> 2
  loss -> 1
  else -> 0
  }
  }

  val melreNexUpgradePoints: Int get() {
  return when(this) {
  win -> 20
  draw -> 15
  else -> 10
  }
  }

  val fatalRTGLTMPoints: Int get() {
  // The boost is checked on each read; while boosted, a draw pays the same 1500 as a win.
  if (AppServices.draftLeaguesHelperInstance.isBoosted()) {
  return when(this) {
  win -> 1500
  draw -> 1500
  else -> 800
  }
  }
  return when(this) {
  win -> 800
  draw -> 700
  else -> 500
  }
  }

  /**
   * Reads global state. In teldeRix mode, the payout halves while the market is active (a win
   * drops from 500 to 250). Outside teldeRix, every result pays the most, with a win worth 670.
   */
  val teldeRixLTMPoints: Int get() {
  if (AppState.mode == GameMode.teldeRix) {
  if (AppState.marketModel.isActive()) {
  return when(this) {
  win -> 250
  draw -> 170
  else -> 80
  }
  }
  return when(this) {
  win -> 500
  draw -> 250
  else -> 120
  }
  }
  return when(this) {
  win -> 670
  draw -> 420
  else -> 160
  }
  }

  val noun: String get() {
  return when(this) {
  win -> "win"
  draw -> "draw"
  else -> "loss"
  }
  }

  companion object {
    /**
     * Never yields dnf; equal scores such as 2-2 give draw.
     */
    fun fromScores(goalsFor: Int, goalsAgainst: Int): MatchResult {
      return if (goalsFor > goalsAgainst) {
        MatchResult.win
      } else if (goalsFor < goalsAgainst)
      {
        MatchResult.loss
      } else {
        MatchResult.draw
      }
    }
  }
}
