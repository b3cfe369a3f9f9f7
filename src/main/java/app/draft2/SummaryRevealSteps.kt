package app.draft2

// The steps of the draft summary's reveal timeline (DraftSummaryFragment.onTransitionEnd posts
// them in this order, between DuelScreenAction kind 2, MatchDialogAction kind 1 and DispatchTask
// kind 1). Each is built with one kind only; the section it reveals is the fragment's.

class ChemistryRevealStep(val fragment: DraftSummaryFragment, val kind: Int) : () -> Unit {
    override fun invoke() = fragment.revealRatingAndChemistry()
}

class LeaguesRevealStep(val fragment: DraftSummaryFragment, val kind: Int) : () -> Unit {
    override fun invoke() = fragment.revealLeagues()
}

class NationsRevealStep(val fragment: DraftSummaryFragment, val kind: Int) : () -> Unit {
    override fun invoke() = fragment.revealNations()
}

class ScoreRevealStep(val fragment: DraftSummaryFragment, val kind: Int) : () -> Unit {
    override fun invoke() = fragment.revealScore()
}

class DraftPointsRevealStep(val fragment: DraftSummaryFragment, val kind: Int) : () -> Unit {
    override fun invoke() = fragment.revealDraftPoints()
}

class ButtonsRevealStep(val fragment: DraftSummaryFragment, val kind: Int) : () -> Unit {
    override fun invoke() = fragment.revealButtons()
}

class SummaryFinishStep(val fragment: DraftSummaryFragment, val kind: Int) : () -> Unit {
    override fun invoke() = fragment.finishReveal()
}
