package app.ui4

import app.core.serialization.DeferredViewAction
import app.core.serialization.DuelState
import app.core.serialization.EmptySerializers
import app.draft.AppServices
import app.fragments.MyCardsFragment
import app.state.AppState
import app.telderix.FatalMatchFragment
import app.ui5.fadeAlpha
import app.ui5.fadeInLoadingDefault

/**
 * The kinds of ViewLookupFunction2 that no caller constructs (kind 3 is kotlinx.serialization's
 * generated-serializer internals); moved out of it as the Round 4 recipe says; left out of the
 * build.
 */
class ViewLookupFunction2Internals(private val target: Any, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            3 -> {
                val owner = target as DuelState
                // A null descriptor yields the shared empty serializer array instead of null.
                return owner.descriptor?.childSerializers() ?: EmptySerializers.serializers
            }
            6 -> {
                val owner = target as MyCardsFragment
                // Players are set on the adapter before the fade-in, so the list is filled when it
                // appears.
                owner.getCardAdapter().players = AppState.tokenModel.playersFor(owner.getPlayers())
                owner.recyclerView.fadeInLoadingDefault()
                return Unit
            }
            else -> {
                val owner = target as FatalMatchFragment
                // If chatFrame is null, nothing fades and the DeferredViewAction never runs.
                AppServices.getChatHelper().chatFrame?.fadeAlpha(300, endAction = DeferredViewAction(owner, 12))
                return Unit
            }
        }
    }
}
