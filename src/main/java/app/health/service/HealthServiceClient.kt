package app.health.service

import android.content.Context
import android.os.IBinder
import android.os.Looper
import app.attrs.TypedAttributes
import app.connection.BaseServiceConnection
import app.connection.ConnectionKey
import app.connection.ConnectionManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The provider's bound service (TypedAttributes type 8: package, bind action, client name), reached
 * through ConnectionManager: one listener a call, served when the binder connects.
 *
 * Each transaction takes the caller's request context as proto bytes, then the request's proto
 * bytes (or null); the reply holds the Parcel exception header, then the answer.
 */
class HealthServiceClient(@JvmField val context: Context, attributes: TypedAttributes) {

    @JvmField
    val key = ConnectionKey(attributes.third as String, attributes.first as String, attributes.second as String)

    private val manager = ConnectionManager(context, Looper.getMainLooper())

    suspend fun <T> execute(call: (IBinder) -> T): T = suspendCancellableCoroutine { continuation ->
        val listener = object : BaseServiceConnection(key) {
            override fun onBinderConnected(service: IBinder) {
                val result = runCatching { call(service) }
                result.onSuccess { continuation.resume(it) }.onFailure { continuation.resumeWithException(it) }
            }

            override fun onException(exception: Exception) = continuation.resumeWithException(exception)
        }
        manager.handler.sendMessage(manager.handler.obtainMessage(ConnectionManager.MSG_REGISTER_CLIENT, listener))
    }

    companion object {
        /** Answers a string list of the granted health permissions. */
        const val TRANSACTION_GET_GRANTED_PERMISSIONS = 1

        /** Answers the bytes of the aggregate's rows (LegacyHealthClient reads them). */
        const val TRANSACTION_AGGREGATE = 2
    }
}
