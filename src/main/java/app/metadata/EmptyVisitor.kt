package app.metadata

/**
 * Holds no state, so one shared instance serves every caller.
 */
object EmptyVisitor {
    fun visit(element: l7.e_2) {
        // Пустое тело
    }
}
