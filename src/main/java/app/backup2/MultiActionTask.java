/*
 * Bundles three unrelated one-shot actions behind a single Function0, so one class can be passed
 * wherever a no-argument callback is expected. The actions are loading a rewarded ad, detaching a
 * label view from its parent, and telling the user that a newer app version exists.
 */
package app.backup2;

import app.draft.AppServices;
import app.draft.InjuryDispatcher;


import app.bonus.ConfigState;

import app.ui3.ConfirmDialog;
import app.ui3.LabelView;

import app.ui5.ViewUtilsKt;

import app.text.StringConcat;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several actions chosen by kind, and target must match that kind's cast or
 * ClassCastException follows. Every kind returns Unit; kinds above 2 show the update dialog as 2 does.
 */
public final class MultiActionTask implements Function0 {

    public final int kind;
    public final Object target;

    public MultiActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0: {
                ((AdManager) target).loadRewardedAd();
                return Unit.INSTANCE;
            }

            case 1: {
                ViewUtilsKt.removeFromParent((LabelView) target);
                return Unit.INSTANCE;
            }

            // Because default shares this branch, any kind other than 0 and 1, including negative
            // values, also shows the update dialog.
            default:
            case 2: {
                // Example: a getLatestAppVersion() of 2.5 produces the text "Download the new
                // version (v2.5) of the app to have all the latest features!".
                ConfigState updates = (ConfigState) target;
                // The dialog is attached to whatever activity AppServices reports as current when
                // invoke runs. Its UPDATE button uses an InjuryDispatcher of kind 13.
                ConfirmDialog.showDialog(
                        AppServices.getCurrentActivity(),
                        "NEW UPDATE",
                        StringConcat.concat(
                                new StringBuilder("Download the new version (v"),
                                updates.getLatestAppVersion(),
                                ") of the app to have all the latest features!"
                        ),
                        "UPDATE",
                        2,
                        null,
                        null,
                        null,
                        0,
                        new InjuryDispatcher(13),
                        992
                );
                return Unit.INSTANCE;
            }

        }
    }
}
