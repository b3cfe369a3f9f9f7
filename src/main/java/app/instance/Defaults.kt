/*
 * Holds a shared DefaultHandler and a prebuilt Outcome wrapping Unit.
 */
package app.instance

object Defaults {
    val defaultHandler = DefaultHandler()
    val unitResult = Outcomes.Outcome(Unit)
}
