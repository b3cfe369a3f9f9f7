package app.fragments

import android.widget.ImageView
import app.ui5.ResourceUtils

/** The player pick screen's five pick cells, cell1 to cell5 in order. */
fun ViewAccessor(fragment: PlayerPickFragment, kind: Int): () -> List<ImageView> =
    { (1..5).map { fragment.getRootView().findViewById<ImageView>(ResourceUtils.getViewId("cell$it")) } }

/** The player pick screen's lookups of [ViewFinder2] by the fragment's own type. */
fun ViewFinder2(fragment: PlayerPickFragment, kind: Int): () -> Any? = ViewFinder2<Any?>(fragment, kind)
