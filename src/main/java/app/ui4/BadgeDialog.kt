package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.badge.SpecialBadge
import app.state.AppState
import app.draft.MenuCallbacks
import app.ui2.DeferredViewLookup
import app.ui4.ViewFactory
import app.ui2.ButtonAction
import app.ui2.ViewBinder
import app.ui5.animateIn
import app.ui5.animateOut
import app.ui5.getBadgeResId
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.setOnTap
import app.ui5.setPressAction
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class BadgeDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val dialog: View by lazy(ActionRunner(this, 1)) as Lazy<View>
    val closeButton: View by lazy(ViewResolver(this, 0)) as Lazy<View>
    val background2: View by lazy(ViewBinder(this, 28)) as Lazy<View>
    val name: TextView by lazy(DeferredViewLookup(this, 29)) as Lazy<TextView>
    val setButton: View by lazy(ViewFactory(this, 28)) as Lazy<View>
    val badge: ImageView by lazy(ViewProvider(this, 0)) as Lazy<ImageView>


    var badgeName = ""

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    init {
        // Must precede the lines below, which read lazy views that are looked up inside this
        // layout.
        LayoutInflater.from(activity).inflate(R.layout.dialog_badge, this)

        // Kind 0 of ViewLookupSupplier calls dismiss on this dialog.
        background2.setOnTap(ViewLookupSupplier(this, 0))
        closeButton.setPressAction(0.95f, action = ViewFactory(this, 1))
        setButton.setPressAction(0.98f, action = DeferredViewLookup(this, 29))
    }

    /** dismiss under the name the badge choice calls once the name is saved. */
    fun close() = dismiss()

    fun dismiss() {
        // removeOnEnd is false, so the dialog stays attached after animating out.
        animateOut(dialog, background2, removeOnEnd = false, onEnd = { MenuCallbacks(3)() })
    }

    fun showBadge(name: String, badgeName: String, badge: SpecialBadge?) {
        // The pending flag is cleared before the badge is shown.
        AppState.pendingBadgeDialog = false
        this.badgeName = badgeName
        // uppercase uses the default locale.
        this.name.text = name.uppercase()

        // Tries the badge's "_large" badge resource, then its "_large" drawable, e.g.
        // "gold_large"; falls back to badgeName when badge is null or both lookups return null.
        this.badge.setImageOrResource(badge?.let {
            getBadgeResId(it.imageName + "_large")
                ?: getDrawableId(it.imageName + "_large")
        } ?: getDrawableId(badgeName)
        )

        animateIn(124, 0L, this, dialog, background2, null, null, null)
    }
}
