/*
 * Base listener for one connection key whose binder and exception callbacks do nothing; subclasses
 * override them, and attach returns this same instance.
 */
package app.connection;

import android.os.IBinder;
import android.os.RemoteException;

public class BaseServiceConnection implements ServiceConnectionListener {

    public final ConnectionKey connectionKey;

    public BaseServiceConnection(ConnectionKey connectionKey) {
        // getClass() throws NullPointerException on a null key before the field is assigned.
        connectionKey.getClass();
        this.connectionKey = connectionKey;
    }

    @Override public void onBinderConnected(IBinder service) throws RemoteException {}

    @Override public final ConnectionKey getConnectionKey() {
        return connectionKey;
    }

    @Override public void onException(Exception exception) {}

    @Override public ServiceConnectionListener attach(PendingListeners pendingListeners) {
        return this;
    }
}
