/*
 * Lets models code name the match team type CupTeam.
 */
package models

typealias CupTeam = app.match.Team
