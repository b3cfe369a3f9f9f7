/*
 * Function0 that returns a TextView or a ListView from a trading fragment's root view, or drains a
 * SupplierList. To drain it, each stored supplier is invoked in order, each List it returns goes
 * to r_2.v with the shared values list, and then suppliers is replaced with w.a.
 */
package app.trading;

import app.instance.SupplierList;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import J6.r_2;
import J6.w;

import kotlin.jvm.functions.Function0;

// Groups several small suppliers; kind selects which one runs.
public final class ViewCollector implements Function0 {
    public final int kind;
    public final Object target;

    public ViewCollector(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Finds the view by a numeric id, not an R constant; the cast throws if that view
                // is not a TextView.
                TextView texts = (TextView) ((TradingFragment) this.target).requireRootView().findViewById(2131297946);
                return texts;
            case 1:
                ListView lists = (ListView) ((TradingFriendsFragment) this.target).requireRootView().findViewById(R.id.listView2);
                return lists;
            default:
                SupplierList supplierList = (SupplierList) this.target;
                ArrayList values = new ArrayList();
                List list = supplierList.suppliers;
                // The size is read once before the loop, so suppliers added to the list during the
                // loop are not invoked.
                int listSize = list.size();
                // Collects every supplier's result, then drops the suppliers.
                for (int index = 0; index < listSize; index++) {
                    // Each supplier's result is cast to List, so a supplier that returns anything
                    // else throws ClassCastException.
                    r_2.v((List) ((Function0) list.get(index)).invoke(), values);
                }
                // After this, a later invoke goes over w.a and not over the suppliers already run.
                supplierList.suppliers = w.a;
                return values;
        }
    }
}
