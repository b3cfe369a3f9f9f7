package app.market

import app.draft.AppServices

/**
 * Posted once the root layout is padded by the system bars: the bottom inset beyond the top one
 * ([offset]) becomes the current bottom offset, and the root is laid out again with it.
 */
class ImeBottomOffset(private val offset: Int) : () -> Unit {
    override fun invoke() {
        current = offset
        AppServices.mainActivity.rootLayout.requestLayout()
    }

    companion object {
        /** The bottom inset minus the top inset, as last applied to the root layout (0 before). */
        @JvmField var current = 0
    }
}
