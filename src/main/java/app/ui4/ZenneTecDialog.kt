/*
 * Builds a dialog that slides in and lists pending duos requests through an EntryListAdapter. Each
 * child view comes from a Lazy whose initializer is a callback object given this layout and a
 * kind, and the typed getters cast those lazy values. The init block inflates the layout before it
 * first reads any getter. show() refills the adapter and restyles the dialog for the current mode
 * before sliding it in. dismiss() slides it out and then runs MenuCallbacks(3).
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.MenuCallbacks
import app.state.AppState
import app.state.GameMode
import app.ui2.EntryListAdapter
import app.ui3.TapAction
import app.ui5.getDrawableId
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity

/**
 * Dialog listing pending duos entries, styled for pack duos or draft duos.
 */
class ZenneTecDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backgroundLazy: Lazy<Any?> = lazy(ViewActionLambda(this, 10))

    val dialogLazy: Lazy<Any?> = lazy(ViewLocator(this, 9))

    val dialogBackgroundLazy: Lazy<Any?> = lazy(ViewFinder(this, 12))

    val listViewLazy: Lazy<Any?> = lazy(ViewResolver(this, 8))

    val closeButtonLazy: Lazy<Any?> = lazy(ViewGetter(this, 11))

    /**
     * Unlike the view lazies, the adapter comes from MenuCallbacks with kind 2, which is given no
     * reference to this dialog.
     */
    val adapterLazy: Lazy<Any?> = lazy(MenuCallbacks(2))

    init {
        LayoutInflater.from(activity).inflate(R.layout.zenne_tec_dialog, this)

        backgroundView.setClickAction(TapAction(this, 1))

        closeButton.setPressScale(0.95f, onRelease = { ViewHandler(this, 10)() })

        listView.adapter = adapter
    }

    fun dismiss() {
        slideOut(this, dialog, backgroundView, callback = { MenuCallbacks(3)() })
    }

    fun show() {
        AppState.shouldRefresh = false

        // The list is replaced and redrawn on every show.
        adapter.items = AppServices.getDuosRequests().pending()
        adapter.notifyDataSetChanged()

        // Only zenneTec and zalbeDor modes restyle the dialog. In any other mode, the images
        // already set are kept.
        if (AppState.mode == GameMode.zenneTec) {
            dialogBackground.setImageOrResource("pack_duos_pending_dialog_background".getDrawableId())
            closeButton.setImageOrResource("pack_duos_username_dialog_close_button".getDrawableId())
        } else if (AppState.mode == GameMode.zalbeDor) {
            dialogBackground.setImageOrResource("draft_duos_pending_dialog_background".getDrawableId())
            closeButton.setImageOrResource("draft_duos_username_dialog_close_button".getDrawableId())
        }

        slideIn(this, dialog, backgroundView)
    }

    val adapter: EntryListAdapter
        get() = adapterLazy.value as EntryListAdapter

    val backgroundView: View
        get() = backgroundLazy.value as View

    val closeButton: ImageView
        get() = closeButtonLazy.value as ImageView

    val dialog: View
        get() = dialogLazy.value as View

    val dialogBackground: ImageView
        get() = dialogBackgroundLazy.value as ImageView

    val listView: ListView
        get() = listViewLazy.value as ListView
}
