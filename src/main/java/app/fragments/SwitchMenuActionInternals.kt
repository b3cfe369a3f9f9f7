package app.fragments

/**
 * The kind of the merged SwitchMenuAction that no caller constructs: kind 2 listed the main
 * menu's options. SwitchMenuAction keeps the kinds the app builds.
 */
class SwitchMenuActionInternals(
    val owner: MainMenuFragment,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> {
            // The three menu options, in order 1 to 3.
            listOf(owner.menuOption1.value, owner.menuOption2.value, owner.menuOption3.value)
        }
        else -> null
    }
}
