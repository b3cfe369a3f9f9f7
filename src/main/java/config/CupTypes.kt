/*
 * Gives the competition type and play bias their config-package names.
 */
package config

typealias CupFormat = app.state.CompetitionType
typealias Tactic = app.state.PlayBias
