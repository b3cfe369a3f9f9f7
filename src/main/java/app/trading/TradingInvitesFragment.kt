/*
 * Lists received trade invites and lets the user accept one through a single selected row. As on
 * the friends screen, the view is inflated and wired once and then reused. The first
 * onTransitionEnd loads the invites from AppServices.LMC.invites(), and every later onCreateView
 * reloads them and notifies the adapter. reloadInvites and refreshViews only clear the selection;
 * they leave the list contents alone.
 */
package app.trading

import app.online2.FriendsStore
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.ui2.TradingFriendsAdapter2
import app.ui5.fadeAlpha
import app.ui5.getChildViewAt
import app.ui5.overshootScale
import app.ui5.setActionMode
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.setOnIdleScrollListener
import app.ui5.setPressScale
import app.ui3.setTitle
import app.ui5.showAfterRefresh
import app.ui5.toggleBanner
import app.ui5.trackImpression
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

class TradingInvitesFragment : AnimatedFragment() {

    /**
     * The list position of the selected invite, also used as the index into adapter.items when
     * accepting.
     */
    private var selectedPosition: Int? = null
    lateinit var rootView: View
    private val listView                   by lazy { rootView.findViewById<ListView>(R.id.listView) }
    private val acceptInviteButton         by lazy { rootView.findViewById<View>(R.id.acceptInviteButton) }
    val adapter                    by lazy { TradingFriendsAdapter2() }
    /** The invite list's adapter, as the block action redraws it (InviteAcceptAction). */
    private var dataLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        AppState.lastValue = "TradingInvites"
        FirebaseCrashlytics.getInstance().log("fragment_" + AppState.lastValue)

        if(!this::rootView.isInitialized) {
            AppServices.tradingInvitesF = this
            rootView = inflater.inflate(R.layout.fragment_trading_invites, container, false)
            rootView.trackImpression("TradingInvites Fragment")
            setBottomMargin(rootView)
            // Accepts the invite at the selected index in adapter.items. Does nothing when no row
            // is selected.
            acceptInviteButton.setPressScale(0.97f) { selectedPosition?.let{ FriendsStore.acceptInvite2(adapter.items[it]) } }
            listView.adapter = adapter
            listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                if(selectedPosition == null) selectItem(position) else clearSelection(true) }
            listView.setOnIdleScrollListener { clearSelection(true) }
        }

        setActionMode(true)
        setTitle(listTitle = "Trading")
        LevelBarView.playBarAnimationWithDelay(AppServices.alertDialog)
        AppState.adView?.toggleBanner()
        // On shows after the first load, the invites are read again so the list stays current.
        if(dataLoaded) {
            adapter.items = AppServices.LMC.invites()
            adapter.notifyDataSetChanged()
        }
        // The accept button starts hidden on every show and appears only through selectItem.
        acceptInviteButton.setInvisible(true)

        return rootView
    }

    override fun onDestroyView() {
        clearSelection(true)
        super.onDestroyView()
    }

    /**
     * Loads the invites only once, after the first enter transition, then reveals the list.
     */
    override fun onTransitionEnd() {
        if(!dataLoaded) {
            dataLoaded = true
            adapter.items = AppServices.LMC.invites()
            listView.showAfterRefresh()
        }
    }

    /**
     * The row view may be null, in which case only selectedPosition is set and the accept button
     * still scales in.
     */
    fun selectItem(position: Int) {
        val item = listView.getChildViewAt(position)
        selectedPosition = position
        item?.findViewById<View?>(R.id.selectedShadow)?.setInvisible(false)
        acceptInviteButton.overshootScale(0.5f, 200)
    }

    /**
     * Does nothing when nothing is selected. Otherwise it hides the row's shadow, optionally fades
     * the accept button, and resets the selection.
     */
    fun clearSelection(animate: Boolean) {
        selectedPosition?.let{
            val item = listView.getChildViewAt(it)
            item?.findViewById<View?>(R.id.selectedShadow)?.setInvisible(true)
            if(animate) acceptInviteButton.fadeAlpha(200)
            selectedPosition = null
        }
    }

    /** After an invite was declined: the list follows the invites listener, so only the selection is cleared. */
    fun reloadInvites(animate: Boolean) = clearSelection(animate)

    /** The invites list's adapter, as the block action (InviteAcceptAction) refreshes it. */
    fun getInvitesAdapter(): android.widget.BaseAdapter = adapter

    /**
     * Behaves the same as reloadInvites: it clears the selection and leaves the list data
     * untouched.
     */
    fun refreshViews(animate: Boolean) = reloadInvites(animate)
}
