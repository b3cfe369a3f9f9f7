/*
 * For a DraftStateMachine, kind 0 returns a view by id. Any other kind passes a
 * ProgressBarSupplier of kind 1 on the same owner to FragmentNavigator.postDelayedOnMain with 100,
 * then returns Unit without waiting.
 */
package app.ui2;

import app.market.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelayedRefreshAction implements Function0 {
    public final int kind;
    public final DraftStateMachine owner;

    public DelayedRefreshAction(DraftStateMachine draftStateMachine, int i) {
        this.kind = i;
        this.owner = draftStateMachine;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296999);
            default:
                FragmentNavigator.postDelayedOnMain(100, new ProgressBarSupplier(this.owner, 1));
                return Unit.INSTANCE;
        }
    }
}
