package app.telderix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.market.AnimatedFragment
import app.state.AppState
import com.jaldavan.madfut.R

/**
 * The fatal RTG menu (tag MelreNexMenu): a banner image and the fatal draft banner label, the
 * views its lookups read through getRootView() and getContainerView(). The view is inflated once
 * and reused.
 */
class BannerHolder : AnimatedFragment() {
    lateinit var rootView: View
    val bannerImage: ImageView by lazy { rootView.findViewById(R.id.rewardDialog) }
    val fatalDraftBannerLabel: TextView by lazy { rootView.findViewById(R.id.fatalDraftBannerLabel) }

    @JvmName("rootViewFn") fun getRootView(): View = rootView
    fun getContainerView(): View = rootView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "MelreNexMenu"
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fatal_rtg_menu_fragment, container, false)
        }
        return rootView
    }
}
