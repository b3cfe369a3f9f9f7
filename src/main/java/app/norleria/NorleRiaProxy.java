/*
 * Carries each NorleRiaService call across a binder. A method takes a fresh Parcel from the base
 * class, writes its arguments in a set order and hands the Parcel off with a code that picks the
 * operation.
 */
package app.norleria;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.auth.zza;
import com.google.android.gms.internal.auth.zzc;

public final class NorleRiaProxy extends zza implements NorleRiaService {
    @Override
    public final void queryAccount(AccountCallback callback, String value) throws RemoteException {
        Parcel data = this.zza();
        // The callback goes in before the second argument; Parcel reads are positional, so the
        // remote side must read them in this same order.
        zzc.zzd(data, callback);
        data.writeString(value);
        this.zzc(2, data);
    }

    @Override
    public final void updateAccount(AccountCallback callback, Account account) throws RemoteException {
        Parcel data = this.zza();
        zzc.zzd(data, callback);
        zzc.zzc(data, account);
        this.zzc(3, data);
    }

    @Override
    public final void setSyncEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.zza();
        int marker = zzc.zza;
        // The boolean travels as an int: 1 for true, 0 for false.
        data.writeInt(enabled ? 1 : 0);
        this.zzc(1, data);
    }

    public NorleRiaProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
