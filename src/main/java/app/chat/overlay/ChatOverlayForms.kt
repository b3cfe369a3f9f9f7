package app.chat.overlay

import app.backup2.AdManager
import app.draft.AppServices
import app.market.FragmentNavigator

// The names ChatOverlays calls, on the classes that do those jobs in the build.

/** The ads helper, read by the chat overlays to hold their panels back while an ad is on screen. */
val AppServices.state: AdManager get() = adsHelper

/** A full-screen ad is showing (the chat overlays add nothing then, as ZenneTecChatOverlay does). */
val AdManager.isFlagged: Boolean get() = isAdShowing

/** Runs the action on the main thread after the delay in ms. */
fun FragmentNavigator.emitFragmentLaunch(time: Number, action: () -> Any?) = postDelayed(time) { action() }
