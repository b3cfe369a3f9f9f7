package app.draft2

import android.view.ViewGroup
import app.ui.filters.PositionsFilterFragment
import com.jaldavan.madfut.R

/** The container of the positions filter's buttons (one TextView per position), read by ActionRouter kind 15. */
val PositionsFilterFragment.field: ViewGroup
    get() = getRootView().findViewById(R.id.positionButtons)
