package base

import app.draft.AppServices
import app.market.ClickerGuard

fun runOnMainThread(block: () -> Unit) = AppServices.mainActivity.runOnUiThread(block)

/** Takes off what covers a screen while it loads: the loading overlay, and the black screen that ClickerGuard.showOverlay put up before it opened. */
fun hideLoading() { AppServices.overlayScreen.hide(); ClickerGuard.hideOverlay() }
