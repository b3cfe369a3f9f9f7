package com.jaldavan.madfut.customViews

/**
 * The level bar's fade as a game screen comes in (LevelBarView.playBarAnimation), in the form the
 * Draft Duos screen calls it after collapsing the action bar, as the other game screens do.
 */
object CardGlow {
    @JvmStatic
    fun attach(bar: LevelBarView) = LevelBarView.playBarAnimation(bar)
}
