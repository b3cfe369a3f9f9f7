package app.ui2;

import android.widget.TextView;

import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Gives a VersusView six Function0 jobs chosen by index. Five return child views (one plain, four
 * TextViews), and index 3 schedules further work.
 */
public final class ResultViewLookup implements Function0 {
    public final int index;
    public final VersusView view;

    public ResultViewLookup(VersusView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296999);
            case 1:
                return (TextView) view.findViewById(2131297840);
            case 2:
                return (TextView) view.findViewById(2131297688);
            case 3:
                // Index 3 does not run VersusViewAction itself. It hands an instance with index 4
                // to FragmentNavigator.postDelayed with a delay of 300 and returns Unit.INSTANCE
                // right away.
                FragmentNavigator.postDelayed(300, new VersusViewAction(view, 4));
                return Unit.INSTANCE;
            case 4:
                return (TextView) view.findViewById(2131297184);
            default:
                return (TextView) view.findViewById(2131297689);
        }
    }
}
