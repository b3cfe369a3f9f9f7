/*
 * One class serving three callback interfaces, each casting target to its own type. As a
 * FutureAdapter resolver it forwards a DeferredValue's completion to the completer. As a
 * ValueSupplier it returns field b of a q_2. As an OnSuccessListener it passes the result to a
 * BackupYearLoader for kind 0, or to b_2.a for any other kind.
 */
package app.backup2;

import app.concurrent.FutureAdapter;

import app.coroutines.DeferredValue;

import app.futures.CompletionForwarder;

import app.suppliers.ValueSupplier;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

import com.vungle.ads.internal.platform.b_2;

public final class SuccessCallbackAdapter implements OnSuccessListener, FutureAdapter.Resolver, ValueSupplier {
    /**
     * Only onSuccess reads kind. The other two methods depend solely on what type target is.
     */
    public final int kind;
    public final Object target;

    public SuccessCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        DeferredValue deferred = (DeferredValue) this.target;
        deferred.invokeOnCompletion(new CompletionForwarder(completer, deferred));
        return "Deferred.asListenableFuture";
    }

    @Override
    public Object get() {
        return ((com.google.firebase.firestore.local.q_2) this.target).b;
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                ((BackupYearLoader) this.target).invoke(obj);
                return;
            default:
                b_2.a((b_2) this.target, (AppSetIdInfo) obj);
                return;
        }
    }
}
