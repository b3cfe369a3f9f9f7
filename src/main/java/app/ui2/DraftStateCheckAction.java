/*
 * For a DraftStateMachine, kind 0 returns a TextView by id. Any other kind may set the shared
 * AppState.actionFlag, depending on the owner's origin.
 */
package app.ui2;

import android.widget.TextView;

import app.state.RewardTrigger;
import app.state.AppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftStateCheckAction implements Function0 {
    public final int kind;
    public final DraftStateMachine owner;

    public DraftStateCheckAction(DraftStateMachine draftStateMachine, int i) {
        this.kind = i;
        this.owner = draftStateMachine;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.findViewById(2131297767);
            default:
                RewardTrigger analyticsEvent = this.owner.origin;
                // The origins restartDraft, packOpenerBonus, galdeRexPreMatch and
                // teldeRixAfterMatch leave actionFlag unchanged. Any other origin sets it, and so
                // does a null origin, because null matches none of the four.
                if (!(analyticsEvent == RewardTrigger.restartDraft || analyticsEvent == RewardTrigger.packOpenerBonus || analyticsEvent == RewardTrigger.galdeRexPreMatch || analyticsEvent == RewardTrigger.teldeRixAfterMatch)) {
                    AppState.actionFlag = true;
                }
                return Unit.INSTANCE;
        }
    }
}
