package com.jaldavan.madfut.customViews

/** The level bar's animations in the extension form the screens call them by. */
fun LevelBarView.playBarAnimation() = LevelBarView.playBarAnimation(this)

fun LevelBarView.playBarAnimationWithDelay() = LevelBarView.playBarAnimationWithDelay(this)
