package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea;

import kotlin.jvm.functions.Function0;

/**
 * Resolves TeldeRixSquadTopArea children by index. 0 gives the TextView, 1 an ImageView, and any
 * other value a second ImageView. Callers cast the Object result to match.
 */
public final class TeldeRixSquadTopAreaProvider implements Function0 {

    public final int index;
    public final TeldeRixSquadTopArea area;

    public TeldeRixSquadTopAreaProvider(TeldeRixSquadTopArea teldeRixSquadTopArea, int i) {
        this.index = i;
        this.area = teldeRixSquadTopArea;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                int i2 = TeldeRixSquadTopArea.DEFAULT_VALUE;
                return (TextView) this.area.findViewById(2131298120);
            case 1:
                int i3 = TeldeRixSquadTopArea.DEFAULT_VALUE;
                return (ImageView) this.area.findViewById(2131298387);
            default:
                int i4 = TeldeRixSquadTopArea.DEFAULT_VALUE;
                return (ImageView) this.area.findViewById(2131298096);
        }
    }
}
