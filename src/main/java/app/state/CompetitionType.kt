/*
 * Enumerates three competition kinds: none, league and knockout.
 */
package app.state

enum class CompetitionType {
    none, league, knockout
}
