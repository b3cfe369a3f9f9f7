package app.draft

/**
 * The squad menu's posted actions; [kind] selects which one runs. 8: after a swap in the squad,
 * the squad screen stores its new placement (saveFormation keeps the cards' order).
 */
class MenuActions(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            8 -> AppServices.getSquadScreen().saveFormation()
        }
        return Unit
    }
}
