package app.melrenex;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Supplies club and sim reward images and texts from the menu fragment's view, chosen by kind.
 * Kinds 2 and 4 build seven 1-based names and collect the matching image views. The eighth club
 * image and text are fetched by fixed ids instead. Every invoke repeats its lookups.
 */
public final class MyClubRewardViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final FatalMenuFragment owner;

    public MyClubRewardViews(FatalMenuFragment fatalMenuFragment, int i) {
        this.kind = i;
        this.owner = fatalMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                return (ImageView) this.owner.getView().findViewById(R.id.myClubRewardBorder);
            case 1:
                // myClubRewardImage8 can only be reached through this kind, because the list in
                // kind 2 stops at suffix 7.
                return (ImageView) this.owner.getView().findViewById(R.id.myClubRewardImage8);
            case 2:
                String[] strArr = new String[7];
                // The loop runs while i2 < 7, giving myClubRewardImage1 through
                // myClubRewardImage7.
                for (int i2 = 0; i2 < 7; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "myClubRewardImage" + i;
                }
                arrayList = new ArrayList(7);
                for (int i3 = 0; i3 < 7; i3++) {
                    String str = strArr[i3];
                    // A non-ImageView throws ClassCastException, and a missing view adds null.
                    arrayList.add((ImageView) this.owner.getView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 3:
                return (TextView) this.owner.getView().findViewById(R.id.myClubRewardTxt8);
            case 4:
                String[] strArr2 = new String[7];
                for (int i4 = 0; i4 < 7; i4 = i) {
                    i = i4 + 1;
                    // The seven sim names run from simRewardImage1 to simRewardImage7.
                    strArr2[i4] = "simRewardImage" + i;
                }
                arrayList = new ArrayList(7);
                for (int i5 = 0; i5 < 7; i5++) {
                    String str2 = strArr2[i5];
                    arrayList.add((ImageView) this.owner.getView().findViewById(StringUtils.getViewId(str2)));
                }
                return arrayList;
            // simRewardBrz answers kind 5 and any other unlisted value.
            default:
                return (TextView) this.owner.getView().findViewById(R.id.simRewardBrz);
        }
    }
}
