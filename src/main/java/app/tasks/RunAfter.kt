package app.tasks

import app.market.FragmentNavigator

/** Runs the step on the main thread after the delay in milliseconds (FragmentNavigator.postDelayed). */
fun runAfter(delayMs: Number, action: () -> Unit) = FragmentNavigator.postDelayed(delayMs, action)
