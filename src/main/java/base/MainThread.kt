package base

import app.draft.AppServices

fun runOnMainThread(block: () -> Unit) = AppServices.mainActivity.runOnUiThread(block)

fun hideLoading() = AppServices.overlayScreen.hide()
