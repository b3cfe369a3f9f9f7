/*
 * Kind 0 gathers the TextViews named progressLabel1 to progressLabel3 from a SquadRewardView,
 * resolving each name with StringUtils.getViewId. Kind 1 dismisses the view and returns Unit. Any
 * other kind returns one TextView.
 */
package app.ui2;

import android.widget.TextView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui3.StringUtils;

public final class ProgressLabelGetter implements Function0 {
	
	public final int kind;
	public final SquadRewardView owner;
	
	public ProgressLabelGetter(SquadRewardView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "progressLabel" + (i + 1);
                }
                ArrayList<TextView> list = new ArrayList<>(3);
                // Index i holds progressLabel(i+1), so list.get(0) is progressLabel1. Each lookup
                // result is added without a null check, so the list always has three entries.
                for (int i = 0; i < 3; i++) {
                    int id = StringUtils.getViewId(names[i]);
                    list.add((TextView) owner.findViewById(id));
                }
                return list;
            }
            case 1: {
                owner.dismiss();
                return Unit.INSTANCE;
            }
            default: {
                Object obj = (TextView) owner.findViewById(2131297838);
                return obj;
            }
        }
    }
}
