package app.ui3

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.views.OptionStackPopup

/** Closes an open option popup (the one AppState.bannerState holds) when a screen comes in. */
object DialogHelper {
    fun dismiss(popup: ConstraintLayout) {
        when (popup) {
            is OptionPickerView -> popup.hide()
            is OptionStackPopup -> popup.hide()
        }
    }
}
