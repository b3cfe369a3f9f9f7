package app.model

/** Left or right side */
enum class Side {
    /**
     * Unlike Location, there is no none value and no opposite.
     */
    left,
    right
}
