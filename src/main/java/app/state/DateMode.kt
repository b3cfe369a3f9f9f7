package app.state

/** The players' sort modes under the name the sorting helpers, filters and screens use. */
typealias DateMode = app.model.SortMode
