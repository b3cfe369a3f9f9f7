/*
 * Acts on a screen view by kind. Kind 0 makes it invisible, 1 slides it in, 2 returns the two
 * round labels as a list, 3 returns the list container and any other kind returns the team badge.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui3.ViewExtensions;

import collections.ArrayUtils;
import collections.CollectionUtils;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SceneActions implements Function0 {
    public final ScreenView host;
    public final int kind;

    public SceneActions(ScreenView screenView, int kind) {
        this.kind = kind;
        this.host = screenView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        ScreenView screenView = this.host;
        switch (kind) {
            case 0:
                ViewExtensions.setInvisible(screenView, true);
                return Unit.INSTANCE;
            case 1:
                screenView.slideIn();
                return Unit.INSTANCE;
            case 2:
                // Ids are looked up in array order, so the list is always [league round label, cup
                // round label]. A missing id adds a null entry, because casting null passes and
                // ArrayList accepts null.
                Iterable asIterable = ArrayUtils.asIterable(new Integer[]{Integer.valueOf(R.id.leagueRoundLabel), Integer.valueOf(R.id.cupRoundLabel)});
                // The initial capacity comes from CollectionUtils.sizeOrDefault, called with 10 as
                // its second argument; capacity does not change the list's contents.
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(asIterable, 10));
                Iterator it = asIterable.iterator();
                while (it.hasNext()) {
                    arrayList.add((TextView) screenView.findViewById(((Number) it.next()).intValue()));
                }
                return arrayList;
            case 3:
                return screenView.findViewById(R.id.listContainer);
            default:
                return (ImageView) screenView.findViewById(R.id.teamBadge);
        }
    }
}
