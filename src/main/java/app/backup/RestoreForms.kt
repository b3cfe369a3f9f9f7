package app.backup

/** After a restore has set the evolutions' squads: stores the standard and elite squads. */
internal fun challenge.SquadEvoManager.refresh() {
    saveStandard()
    saveEvoElite()
}
