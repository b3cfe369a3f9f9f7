/*
 * Binder-facing callback that carries either an Account or a boolean result; either method may
 * throw RemoteException.
 */
package app.norleria;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountCallback extends IInterface {
    void onAccount(Account account) throws RemoteException;

    void onSyncResult(boolean result) throws RemoteException;
}
