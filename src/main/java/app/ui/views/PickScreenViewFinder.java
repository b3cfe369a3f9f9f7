/*
 * Serves a pick screen in seven ways chosen by kind. Kinds 0 to 4 and the default return a child
 * view: background, card container, card design, nation background, small card text and nation
 * label. Kind 5 instead starts the screen's draw animation and returns Unit. Because invoke()
 * returns Object, a caller must know which kind it built before casting the result; casting kind
 * 5's Unit to a view throws ClassCastException in the caller.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.FatalPickScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PickScreenViewFinder implements Function0 {
    public final FatalPickScreen screen;
    /**
     * Values outside 0 to 5, including negatives, return the nation label.
     */
    public final int kind;

    public PickScreenViewFinder(FatalPickScreen fatalPickScreen, int kind) {
        this.screen = fatalPickScreen;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        FatalPickScreen fatalPickScreen = this.screen;
        switch (kind) {
            case 0: {
                int ignored = FatalPickScreen.initialCount;
                return fatalPickScreen.findViewById(R.id.background);
            }
            case 1: {
                int ignored = FatalPickScreen.initialCount;
                // A view under the card container id that is not a CardSmall throws
                // ClassCastException here.
                return (CardSmall) fatalPickScreen.findViewById(R.id.cardContainer);
            }
            case 2: {
                int ignored = FatalPickScreen.initialCount;
                return (ImageView) fatalPickScreen.findViewById(R.id.cardDesign);
            }
            case 3: {
                int ignored = FatalPickScreen.initialCount;
                return (ImageView) fatalPickScreen.findViewById(R.id.nationBackground);
            }
            case 4: {
                int ignored = FatalPickScreen.initialCount;
                return (TextView) fatalPickScreen.findViewById(R.id.smallCardText);
            }
            case 5: {
                int ignored = FatalPickScreen.initialCount;
                // This is the only branch with a side effect, and it returns Unit rather than a
                // view.
                fatalPickScreen.startDrawAnimation();
                return Unit.INSTANCE;
            }
            default: {
                int ignored = FatalPickScreen.initialCount;
                return (TextView) fatalPickScreen.findViewById(R.id.nationLabel);
            }
        }
    }
}
