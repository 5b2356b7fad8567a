/*
 * Handles service-connection bookkeeping as messages on one Handler. A register message finds or
 * creates a ConnectionRecord for the listener's key. If the record's binder is alive, the listener
 * is dispatched at once; otherwise it is queued and a connect starts. When a record reports
 * connected, both its registered and queued listeners are dispatched. Each record carries a
 * 15-second timeout message that releases it once it has no listeners and no register messages are
 * pending. A disconnect triggers a reconnect only while listeners remain registered.
 */
package app.connection;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.compat.PathDataUtils;

public final class ConnectionManager implements Handler.Callback {
    /**
     * Values of msg.what: register messages carry a ServiceConnectionListener in obj, and the
     * connected, disconnected and timeout messages carry a ConnectionRecord.
     */
    static final int MSG_SERVICE_CONNECTED = 1;
    static final int MSG_SERVICE_DISCONNECTED = 2;
    public static final int MSG_REGISTER_CLIENT = 3;
    private static final int MSG_DISCONNECT_CLIENT = 4;
    private static final int MSG_UNREGISTER_CONNECTION_CLIENT = 5;
    private static final int MSG_TIMEOUT = 6;
    public final Handler handler;

    /**
     * Raw map from the key string "service#package#qualifier" to its ConnectionRecord, so values
     * are cast when read.
     */
    public final HashMap connections = new HashMap<>();
    public final Context context;

    public ConnectionManager(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper, this);
    }

    @Override public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REGISTER_CLIENT: {
                ServiceConnectionListener listener = (ServiceConnectionListener) msg.obj;

                ConnectionKey key = listener.getConnectionKey();
                // String.format prints null as "null", so serviceName "S", packageName "p" and a
                // null qualifier give "S#p#null".
                String format = String.format("%s#%s#%s", key.serviceName, key.packageName, key.qualifier);
                ConnectionRecord record = (ConnectionRecord) this.connections.get(format);

                if (record == null) {
                    record = new ConnectionRecord(context, key, new PendingListeners(), this);
                    connections.put(format, record);
                }
                IBinder binder = record.binder;
                // A binder that is set but no longer alive counts as absent: the listener is
                // queued and a new connect is started.
                if (binder != null && binder.isBinderAlive()) {
                    record.dispatchConnected(listener);
                } else {
                    record.queuedListeners.add(listener);
                    record.connect();
                }
                // Replacing the record's pending timeout pushes its idle check 15 s past this
                // registration; removeMessages matches on the record, so other records' timers
                // stay.
                handler.removeMessages(MSG_TIMEOUT, record);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, record), 15000L);
                return true;
            }
            case MSG_DISCONNECT_CLIENT:
                androidx.activity.result.ClientHelpers.rejectMessage(msg.obj);
                throw null;
            case MSG_UNREGISTER_CONNECTION_CLIENT:
                androidx.activity.result.ClientHelpers.rejectMessage(msg.obj);
                throw null;
            case MSG_SERVICE_CONNECTED: {
                ConnectionRecord record = (ConnectionRecord) msg.obj;
                // Listeners already registered on the record are dispatched again against the
                // newly connected binder.
                for (Map.Entry entry : (Set<Map.Entry>) record.listeners.entrySet()) {
                    PathDataUtils.logDebug("ServiceConnection", "Re-registering listener: " + entry.getKey());
                    record.dispatchConnected((ServiceConnectionListener) entry.getValue());
                }
                ConcurrentLinkedQueue<ServiceConnectionListener> pending = record.queuedListeners;
                // The key's default listener is added to the queue so that it is dispatched along
                // with the queued clients on every connect.
                pending.add(record.key.defaultListener);
                // Iterating a snapshot and dispatching only when remove succeeds takes each queued
                // entry out before its dispatch and skips any entry that was removed from the
                // queue meanwhile.
                List<ServiceConnectionListener> listeners = new ArrayList<>(pending);
                for (ServiceConnectionListener listener : listeners) {
                    if (pending.remove(listener)) {
                        record.dispatchConnected(listener);
                    }
                }
                handler.removeMessages(MSG_TIMEOUT, record);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, record), 15000L);
                return true;
            }
            case MSG_TIMEOUT: {
                ConnectionRecord record = (ConnectionRecord) msg.obj;
                // While register or disconnect messages are still waiting, this timeout does
                // nothing and is not rescheduled. Otherwise the record is released only when both
                // its queue and its listener map are empty; if not, the check repeats in 15 s.
                if (!handler.hasMessages(MSG_REGISTER_CLIENT)
                        && !handler.hasMessages(MSG_DISCONNECT_CLIENT)
                        && !handler.hasMessages(MSG_UNREGISTER_CONNECTION_CLIENT)) {
                        if (record.queuedListeners.isEmpty() && record.listeners.isEmpty()) {
                            record.release();
                        } else {
                            handler.removeMessages(MSG_TIMEOUT, record);
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, record), 15000L);
                        }
                }
                return true;
            }
            case MSG_SERVICE_DISCONNECTED: {
                ConnectionRecord record = (ConnectionRecord) msg.obj;
                // With nothing registered, the record stays disconnected until a later
                // registration calls connect.
                if (record.listeners.isEmpty()) {
                    PathDataUtils.logDebug("ServiceConnection", "No listeners registered, service " + record.key.serviceName + " is not automatically reconnected.");
                } else {
                    record.reconnectCount = record.reconnectCount + 1;
                    PathDataUtils.logDebug("ServiceConnection", "Listeners for service " + record.key.serviceName + " are registered, reconnecting.");
                    record.connect();
                }
                return true;
            }
            default: {
                // Returning false lets the Handler fall back to its own handleMessage.
                Log.e("ConnectionManager", "Received unknown message: " + msg.what);
                return false;
            }
        }
    }
}
