package app.util

import app.market.FragmentNavigator

/**
 * Runs the action on the main thread after the delay in milliseconds; see
 * FragmentNavigator.postDelayed.
 */
fun runDelayed(delayMs: Number, action: () -> Any?) = FragmentNavigator.postDelayed(delayMs) { action() }

fun postDelayedOnMain(delayMs: Number, action: () -> Any?) = FragmentNavigator.postDelayed(delayMs) { action() }
