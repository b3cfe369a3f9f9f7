package app.ui4

import app.draft3.showEvent
import app.match.MatchFragment
import app.match.MatchCommentary
import app.ui5.pluralize
import java.util.Locale

/**
 * The kind of DraftChoiceAction that no caller constructs (a MatchFragment subs label; moved out of
 * it as the Round 4 recipe says); left out of the build.
 */
class DraftChoiceActionInternals(
    private val kind: Int,
    private val owner: Any,
    private val arg: Any
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            else -> {
                val fragment = owner as MatchFragment
                val commentary = arg as MatchCommentary
                val label = fragment.subsLabel()
                val count = fragment.subsRemaining
                // Locale.ROOT keeps the uppercase suffix the same on every device locale.
                val suffix = pluralize(fragment.subsRemaining, "SUB").uppercase(Locale.ROOT)
                label.text = "$count $suffix"
                showEvent(fragment, commentary)
                Unit
            }
        }
    }
}
