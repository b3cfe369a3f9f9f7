/*
 * Serves a DailyLoginRewardView with five callbacks chosen by kind. Kind 0 returns a RewardCover,
 * 1 a TextView, 3 an ImageView and any value above 3 an uncast view, each looked up afresh.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardViewGetter implements Function0 {
	
	public final int kind;
	public final DailyLoginRewardView owner;
	
	public RewardViewGetter(DailyLoginRewardView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (RewardCover) owner.findViewById(2131297023);
                return obj;
            }
            case 1: {
                Object obj = (TextView) owner.findViewById(2131296963);
                return obj;
            }
            // Kind 2 is the only branch with a side effect: it asks the view to show its reward
            // buttons and returns Unit. The other kinds only read the view tree.
            case 2: {
                owner.showRewardButtons();
                return Unit.INSTANCE;
            }
            case 3: {
                Object obj = (ImageView) owner.findViewById(2131297024);
                return obj;
            }
            default: { 
                Object obj = owner.findViewById(2131296999);
                return obj;
            }
        }
    }
}
