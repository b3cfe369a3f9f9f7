package app.evolutions

import app.bonus.ConfigState

/** The config document switches the Elite Evos off (its "killEvo" flag), so the menu does not open them. */
fun ConfigState.isKillEvo(): Boolean = values["killEvo"] == true
