package app.sbc

import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.trading.TradingMenuFragment
import app.ui4.refresh
import android.provider.Settings

/**
 * The app's values of the fixed actions (the others, ValueSupplier2Internals, stay out of the
 * build). Each value of `value` selects one fixed action. Branches that only act for their side
 * effect return Unit.
 */
class ValueSupplier2(val `value`: Int) : Function0<Any> {

  /**
   * The owner argument is ignored, so both constructors give the same behaviour for the same
   * value.
   */
  constructor(owner: Any?, value: Int) : this(value)

  public override operator fun invoke(): Any {
    when (`value`) {
      3-> {
        val canEnter = TradingMenuFragment.isTradingAvailable()
        // When trading cannot be entered, the call does nothing and still returns Unit.
        if (canEnter) {
          FragmentNavigator.showFragment(6,"TradingFriends")
        }
        return Unit
      }
      19-> {
        // The player-link and player-list helpers are refreshed only while a settings fragment
        // exists.
        if (AppServices.settingsFragment != null) {
          AppServices.playerLinksHelper.refresh()
          AppServices.playerListHelper.reload()
        }
        // A listed package takes the default navigation path; otherwise the fragment is shown
        // directly.
        if (ClickerGuard.isPackageListed("ZenneTec")) {
          FragmentNavigator.navigateToDefault(2,"ZenneTec")
        } else {
          FragmentNavigator.showFragment(6,"ZenneTec")
        }
        // Runs on every call, whichever navigation path was taken above.
        AppServices.playerStatsHelper.refresh()
        return Unit
      }
      20-> {
        FragmentNavigator.showFragment(6,"PackOpener")
        return Unit
      }
      21-> {
        // Settings.Secure.getString returns null when the key has no value, so a fixed fallback
        // string is returned instead. The result is never null.
        val androidId:String? = Settings.Secure.getString(AppServices.mainActivity.getContentResolver(),
            "android_id")
        return androidId ?: "vXo"
      }
      else-> return Unit
    }
  }
}
