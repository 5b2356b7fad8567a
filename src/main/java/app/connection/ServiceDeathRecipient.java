/*
 * Reacts to the death of one ConnectionRecord's remote binder. It logs a warning when WARN logging
 * is enabled for the tag, then reports a RemoteException to the record as a connection failure.
 */
package app.connection;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import compat.Guards;

public final class ServiceDeathRecipient implements IBinder.DeathRecipient {

    public final ConnectionRecord record;

    public ServiceDeathRecipient(ConnectionRecord record) {
        this.record = record;
    }

    @Override
    public final void binderDied() {
        ConnectionRecord record = this.record;

        String message = "Binder died for client:" + record.key.serviceName;
        Guards.checkNotNullParam(message, "message");
        if (Log.isLoggable("ServiceConnection", Log.WARN)) {
            Log.w("ServiceConnection", message);
        }

        record.onConnectionFailed(new RemoteException("Binder died"));
    }
}
