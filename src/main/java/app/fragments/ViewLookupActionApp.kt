package app.fragments

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.backup.BackupConfirmFragment
import app.draft.AppServices
import app.draft3.DraftCupsFragment
import app.jalveto.JalveToFragment2
import app.screens.NationUsernameFragment
import app.state.GameMode
import app.cards.RewardItem2
import app.trading.TradingFragment
import app.zalbedor.ZalbeDorMenuFragment
import com.jaldavan.madfut.R

/**
 * The app's kinds of the merged lookup (the others stay in ViewLookupActionInternals): the kinds
 * the app's screens build. Returns a view, a list of views, or Unit for side-effect kinds.
 */
class ViewLookupAction(public val target: Any?, public val kind: Int) : () -> Any? {
  override operator fun invoke(): Any? = when (kind) {
      0 -> (target as StoreFragment).rootView.findViewById<ViewPager>(R.id.viewpager)
      1 -> (target as NationUsernameFragment).rootView.findViewById<ListView>(R.id.nation_listView)
      2 -> (target as BackupConfirmFragment).rootView.findViewById<TextView>(R.id.backup_info_tv)
      4 -> {
      // The cast checks only that target is a List; element types are not checked here.
      @Suppress("UNCHECKED_CAST")
      AppServices.rewardsDialogView.showRewards(target as List<RewardItem2>, GameMode.draftLeague)
      Unit
    }
      6 -> (target as DraftCupsFragment).rootView.findViewById<View>(R.id.content_layout)
      8 -> with (target as ZalbeDorMenuFragment) {
      listOf(playOfflineButton, playRandomButton, playInviteFriendButton)
    }
      19 -> (target as JalveToFragment2).rootView.findViewById<TextView>(R.id.higher_lower_info_tv)
      26 -> {
      (target as TradingFragment).reload()
      Unit
    }
      else -> null
  }
}
