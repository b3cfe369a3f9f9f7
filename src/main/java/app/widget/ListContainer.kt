package app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A layout that holds a list: when the list is shown after loading (ShowRecyclerAction), its
 * ListContainer parent is shown with it.
 */
open class ListContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
