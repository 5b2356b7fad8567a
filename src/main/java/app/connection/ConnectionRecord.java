package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.compat.PathDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One binding of the service that a key names, with the listeners that wait for its binder
 * (queued) and the ones registered to be served on every (re)connection.
 */
public final class ConnectionRecord implements ServiceConnection {
    public final Context context;
    public final ConnectionKey key;
    public final PendingListeners pendingListeners;
    public final ConnectionManager manager;
    public final ConcurrentLinkedQueue<ServiceConnectionListener> queuedListeners = new ConcurrentLinkedQueue<>();
    @SuppressWarnings("rawtypes")
    public final Map listeners = new HashMap();
    public volatile IBinder binder;
    public boolean bound;
    public int reconnectCount;

    public ConnectionRecord(Context context, ConnectionKey key, PendingListeners pendingListeners, ConnectionManager manager) {
        this.context = context;
        this.key = key;
        this.pendingListeners = pendingListeners;
        this.manager = manager;
    }

    /** Binds the service, unless bound already; a bind that fails fails the waiting listeners. */
    public void connect() {
        if (bound) {
            return;
        }
        Intent intent = new Intent(key.qualifier).setPackage(key.packageName);
        PathDataUtils.logDebug("ServiceConnection", "Binding " + key.serviceName);
        try {
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            onConnectionFailed(new IllegalStateException("Failed to bind service " + key.serviceName));
        }
    }

    /** Unbinds the service. */
    public void release() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        binder = null;
    }

    /** Hands the binder to the listener; a failure goes to the listener's onException. */
    public void dispatchConnected(ServiceConnectionListener listener) {
        try {
            listener.attach(pendingListeners).onBinderConnected(binder);
        } catch (RemoteException | RuntimeException e) {
            listener.onException(e);
        }
    }

    /** Gives the exception to every listener that waits, and forgets them. */
    @SuppressWarnings("unchecked")
    public void onConnectionFailed(Exception exception) {
        PathDataUtils.logWarning("Connection to " + key.serviceName + " failed", exception);
        ArrayList<ServiceConnectionListener> waiting = new ArrayList<>(queuedListeners);
        queuedListeners.clear();
        synchronized (pendingListeners.listeners) {
            waiting.addAll(pendingListeners.listeners);
            pendingListeners.listeners.clear();
        }
        for (ServiceConnectionListener listener : waiting) {
            listener.onException(exception);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        try {
            service.linkToDeath(new ServiceDeathRecipient(this), 0);
        } catch (RemoteException e) {
            onConnectionFailed(e);
            return;
        }
        manager.handler.sendMessage(manager.handler.obtainMessage(ConnectionManager.MSG_SERVICE_CONNECTED, this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The stale binding goes, so that a reconnection binds afresh.
        release();
        manager.handler.sendMessage(manager.handler.obtainMessage(ConnectionManager.MSG_SERVICE_DISCONNECTED, this));
    }
}
