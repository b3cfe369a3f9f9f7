package app.model

/** The filter row of the My Cards screen that a filter choice applies to. */
typealias ViewPositions = app.state.PlayerSortField
