package app.backup2

import app.draft.AppServices
import app.dotd.DotdDay
import app.dotd.DotdManager
import app.squad.SectionViewController

// The names UpdateCallback uses for the DOTD manager's state when a week's document arrives.

/** The days stored per game year, and the current week's days. */
val DotdManager.daysByLevel: HashMap<Int, List<DotdDay>> get() = dotdsByUser
var DotdManager.weekDays: List<DotdDay>
    get() = dotds
    set(value) { dotds = value }

fun DotdManager.Companion.todayIndex(): Int = getDayIndex()

/** The week just stored is saved for the year. */
fun DotdManager.refreshWeek() = saveDotds()

/** True while a week's document is being fetched. */
var DotdManager.loading: Boolean
    get() = isFetching
    set(value) { isFetching = value }

/** A showing of the DOTD that waits until it can open. */
var DotdManager.openPending: Boolean
    get() = shouldShowDotd
    set(value) { shouldShowDotd = value }

fun DotdManager.Companion.defaultTarget(): SectionViewController.SectionType = SectionViewController.SectionType.dotd
fun DotdManager.open(target: SectionViewController.SectionType) = AppServices.notificationsHelper.openSection(target)

/** The loaded week is shown: the menu, badges and DOTD view refresh. */
fun DotdManager.Companion.notifyLoaded() = resetScreens()
