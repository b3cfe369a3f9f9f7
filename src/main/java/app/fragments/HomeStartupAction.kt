/*
 * Runs the main menu's startup work or returns one of its views, chosen by kind. Kinds 0 and 1
 * look up a view in the owner's root view. Any other kind runs the post-splash sequence. That
 * sequence fades the splash cover, shows the top bar, sets the startup flags and queues a banner
 * for each flag that is set. It then starts sync if a session is active, shows at most one of the
 * continue view, daily rewards, a group popup or the next prompt, and finally may ask for
 * notification permission and scale the codes button.
 */
package app.fragments

import android.widget.TextView
import app.dialogs.BannerQueue
import app.draft.AppServices
import app.services.FadeCallback
import app.state.AppState
import app.state.StorageKey
import app.utils.Prefs
import app.ui5.fadeAlpha
import app.ui5.scaleWithDefaults
import app.utils.showAnimated
import app.ui4.ViewFinder
import com.tbuonomo.viewpagerdotsindicator.a_2
import com.jaldavan.madfut.R

/**
 * The owner supplies the views and the banner flags read below, and its firstStartupCompleted and
 * startupFinished flags are written here.
 */
class HomeStartupAction(public val owner: MainMenuFragment, public val kind: Int) : () -> Any? {
  override operator fun invoke(): Any? = when (kind) {
      0 -> owner.rootView.findViewById<a_2>(R.id.main_menu_viewpager_indicator)
      1 -> owner.rootView.findViewById<TextView>(R.id.main_menu_banner_tv)
      else -> with (owner) {
      AppServices.mainActivity.splashScreenCover.fadeAlpha(300, endActionGenerator = FadeCallback(6))
      AppServices.topBar.showAnimated(300, withLayer = true)
      firstStartupCompleted = true
      // Banners are queued in this fixed order, one for each flag that is true.
      if (AppServices.dotdInfo.isNew) AppServices.bannerQueue.add(BannerQueue.BannerType.dotd)

      if (cardMigrationBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.cards)

      if (objectivesUpdatedBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.newObjectives)

      if (packMigrationBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.packs)

      if (sbcMigrationBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.liveSBCs)

      if (liveSBCsUpdatedBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.sbcGroups)

      if (fatalBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.fatal)

      if (draftCupsBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.draftCups)

      if (ltmMigrationBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.ltmMarket)

      if (newEvoEliteBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.newEvoElite)

      if (newEvoStandardBannerAdded) AppServices.bannerQueue.add(BannerQueue.BannerType.newEvoStandard)

      // isNew is cleared only after all banners are queued, so running this branch again adds no
      // day banner unless isNew is set again.
      AppServices.dotdInfo.isNew = false
      startupFinished = true

      if (AppServices.session.isActive()) AppServices.syncManager.start()

      // Inside this block only one of the continue view, daily rewards, a group popup or the next
      // prompt is shown.
      if (AppState.isLatestLevel()) {
        if (hasUnfinishedActions) {
          val continueView = AppServices.continueView
          AppState.resumeAllowed = false
          // Adding a view that already has a parent throws, so an already attached continue view
          // is left as it is.
          if (continueView.parent == null) {
            AppServices.mainActivity.rootLayout().addView(continueView)
            continueView.showAnimated(100, withLayer = true, endActionGenerator = ViewFinder(continueView, 0))
          }
        }
        else if (AppServices.dailyRewards.hasPending) AppServices.dailyRewards.show() else {
          // The SBC group is checked before the objectives group. For example, with
          // sbcGroupNewestId 0, objectivesGroupNewestId 5, counter 1 and streak 2, the objectives
          // popup opens.
          if (Prefs.getInt(StorageKey.sbcGroupNewestId) > 0 && AppState.counter == 1 && AppServices.dailyRewards.streak > 0) {
            AppServices.groupPopup.open(AppServices.sbcManager.groups()[0])
          }
          else if (Prefs.getInt(StorageKey.objectivesGroupNewestId) > 0 && AppState.counter == 1 && AppServices.dailyRewards.streak > 0) {
            AppServices.groupPopup.open(AppServices.objectivesManager.groups()[0])
          }
          else AppServices.promptManager.showNext()
        }
      }

      // Since launchTimes must be above 1, the first launch never asks, and a null launcher skips
      // the request.
      if (Prefs.getInt(StorageKey.launchTimes) > 1 && needsNotificationPermission()) {
        notificationPermissionLauncher?.launch("android.permission.POST_NOTIFICATIONS")
      }

      val promo = AppServices.promo
      val current = promo.current
      // Draw attention to the codes button while the current promo is unclaimed
      if (current.version == promo.version && !current.claimed) codesButton.scaleWithDefaults(endScale = 1.07f)
      // This branch yields Unit, while kinds 0 and 1 yield the looked-up view.
      Unit
    }
    }
}
