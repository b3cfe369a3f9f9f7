/*
 * Runs one deferred UI action, chosen by kind. It can set an image on an ImageView and play an
 * overshoot scale. It can re-sort a cards fragment's players by the current sort type and fade its
 * list in. Otherwise it animates one confetti view of the pack opener. All fields are fixed at
 * construction, so an instance repeats the same action on each invoke.
 */
package app.ui5

import android.widget.ImageView
import app.core.players.sortPlayers
import app.fragments.MyCardsFragment
import app.market.AnimatedFragment
import app.state.AppState
import app.state.GameMode
import app.jalmenex.PackOpenerFragment

class DeferredUpdateTask : () -> Unit {
  /** Selects the update: 0 for an image view, 1 for the card list, otherwise the jalmenex confetti. */
  @JvmField
  val kind: Int

  /**
   * The meaning depends on kind: an image id for 0, a trigger code for 1, or a confetti index
   * otherwise.
   */
  @JvmField
  val position: Int

  /**
   * invoke casts this to the type that kind requires, so a mismatched target throws
   * ClassCastException.
   */
  @JvmField
  val initializer: Any

  constructor(position: Int, kind: Int, fragment: AnimatedFragment) {
    this.kind = kind
    this.position = position
    this.initializer = fragment
  }

  /**
   * This constructor always sets kind 0 and stores the image id in position.
   */
  constructor(playerImageView: ImageView, remoteImageId: Int) {
    kind = 0
    initializer = playerImageView
    position = remoteImageId
  }

  override fun invoke() {
    when (kind) {
      0 -> {
        val imageView = initializer as ImageView
        imageView.setImageOrResource(position)
        overshootScale(imageView, 0.5F, 200, 0)
      }
      1 -> {
        val fragment = initializer as MyCardsFragment
        // Only positions 0, 1 and 7 also store the sort type, and in latestPlayers mode they
        // re-sort the card list. The adapter list is re-sorted in every case.
        if (position == 0 || position == 1 || position == 7) {
          fragment.permanentType = AppState.tokenModel.sortType
          if (AppState.mode == GameMode.latestPlayers) {
            fragment.cards = sortPlayers(fragment.cards, AppState.tokenModel.sortType)
          }
        }
        fragment.adapter.players = sortPlayers(fragment.adapter.players, AppState.tokenModel.sortType)
        fragment.recyclerView.fadeInLoadingDefault()
      }
      else -> {
        val confetti = (initializer as PackOpenerFragment).jalmenexConfetti
        // Index 6 gets a scale preset plus a later fade. Other indices only fade, and
        // framesToMillis converts the frame counts to milliseconds.
        if (position == 6) {
          confetti[position].scaleWithPreset(1.3F, 1.0F, framesToMillis(23))
          confetti[position].fadeAlpha(framesToMillis(10), framesToMillis(13))
        } else {
          confetti[position].fadeAlpha(0, framesToMillis(5))
        }
      }
    }
  }
}
