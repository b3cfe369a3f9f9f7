package app.model

/** A fatal duel's stat: attack, control, defense (or their total). */
typealias FatalType = app.state.Focus
