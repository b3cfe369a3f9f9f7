/*
 * Supplies, per kind, a lazy lookup or a click action for the menu fragment. Kind 0 finds an
 * ImageView and kind 1 a View, both through requireView, which throws if the fragment has no view
 * yet. Every other kind runs the latest-cards action.
 */
package app.fragments

import android.view.View
import android.widget.ImageView
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.market.FragmentNavigator
import app.ui5.PreferenceStore
import app.draft.AppServices
import app.backup2.SocialLinkOpener

class CardLayoutListener(
    @JvmField val fragmentRef: MainMenuFragment,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> fragmentRef.requireView().findViewById<ImageView>(2131297767)
            1 -> fragmentRef.requireView().findViewById<View>(2131297306)
            else -> {
                val linkUrlKey = StorageKey.latestCardsLinkUrl
                // A stored link URL and latestCardsShown together remove the stored image URL and
                // open the link. Otherwise the menu goes to the MyCards screen under
                // GameMode.latestPlayers.
                if (PreferenceStore.getStringValue(linkUrlKey) != null && fragmentRef.latestCardsShown) {
                    PreferenceStore.remove2(StorageKey.latestCardsImageUrl)
                    AppServices.getUrlHelper()
                    SocialLinkOpener.openUrl(PreferenceStore.getStringValue(linkUrlKey)!!)
                } else {
                    fragmentRef.onMenuItemClicked("latest_cards")
                    AppState.mode = GameMode.latestPlayers
                    FragmentNavigator.showFragment(4, "MyCards")
                }
                Unit
            }
        }
    }
}
