/*
 * Client callbacks for a keyed service connection: receive the connected binder or a failure, and
 * attach to a pending-listener set.
 */
package app.connection;

import android.os.IBinder;
import android.os.RemoteException;

public interface ServiceConnectionListener {

    ConnectionKey getConnectionKey();

    ServiceConnectionListener attach(PendingListeners pendingListeners);

    void onBinderConnected(IBinder binder) throws RemoteException;

    void onException(Exception exception);
}
