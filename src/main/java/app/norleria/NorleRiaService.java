package app.norleria;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote operations. NorleRiaProxy sends each one under its own fixed number: 2, 3 and 1 in
 * method order.
 */
public interface NorleRiaService extends IInterface {
    void queryAccount(AccountCallback callback, String value) throws RemoteException;

    void updateAccount(AccountCallback callback, Account account) throws RemoteException;

    void setSyncEnabled(boolean enabled) throws RemoteException;
}
