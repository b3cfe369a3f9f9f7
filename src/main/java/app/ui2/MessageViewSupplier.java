/*
 * Adapts a MessageInboxView to a Kotlin Function0 that returns views chosen by kind. Kind 0 builds
 * a list of the six myMessageView layouts, kind 1 returns botBack, and any other kind returns a
 * ListView found by a raw numeric id.
 */
package app.ui2;

import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.List;

import app.ui3.StringUtils;
import kotlin.jvm.functions.Function0;

public final class MessageViewSupplier implements Function0 {
    public final int kind;
    public final MessageInboxView owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List<ConstraintLayout> myMessageViews;
        switch (this.kind) {
            case 0:
                // Views are looked up by their resource names myMessageView1..myMessageView6
                myMessageViews = new ArrayList<>(6);
                // The loop runs i from 1 to 6, so index 0 holds myMessageView1 and index 5 holds
                // myMessageView6. Each found view must be a ConstraintLayout or the cast throws
                // ClassCastException.
                for (int i = 1; i <= 6; i++) {
                    myMessageViews.add((ConstraintLayout) this.owner.findViewById(StringUtils.getViewId("myMessageView" + i)));
                }
                return myMessageViews;
            case 1:
                return this.owner.findViewById(R.id.botBack);
            default:
                return (ListView) this.owner.findViewById(2131297674);
        }
    }

    public MessageViewSupplier(MessageInboxView messageInboxView, int i) {
        this.kind = i;
        this.owner = messageInboxView;
    }
}
