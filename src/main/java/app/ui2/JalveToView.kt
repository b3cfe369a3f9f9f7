package app.ui2

/** The higher-lower result dialog, written once as app.ui4.JalveToResultView. */
typealias JalveToView = app.ui4.JalveToResultView
