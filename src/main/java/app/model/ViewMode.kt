package app.model

/** View modes */
enum class ViewMode {
    /**
     * Only two modes, with no none default.
     */
    group,
    live
}
