package app.model

/** A rating stage of the promotions ladder. */
typealias GameStage = app.state.RatingStage
