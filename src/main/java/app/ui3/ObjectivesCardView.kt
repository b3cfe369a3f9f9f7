package app.ui3

/** The objectives notification bar, written once as app.ui.views.ObjectiveCardView. */
typealias ObjectivesCardView = app.ui.views.ObjectiveCardView
