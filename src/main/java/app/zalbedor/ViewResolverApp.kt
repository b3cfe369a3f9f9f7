package app.zalbedor

import app.callbacks.SbcFragment
import app.core.players.PlayerUtils
import app.draft.AppServices
import app.state.AppState

/**
 * The branch of the shared callable that app code builds (20: the SBC screen saves its squad).
 * Its other kinds, the image cache builder among them, stand in ViewResolverInternals.
 */
class ViewResolver(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            20 -> {
                val sbc = target as SbcFragment
                // Saves the current cards as card ids under lastSquadName for the session's
                // player.
                AppServices.getSquadStore().save(
                    AppState.getSession().player,
                    PlayerUtils.toCardIds(sbc.cards),
                    sbc.lastSquadName
                )
                Unit
            }
            else -> null
        }
    }
}
