/*
 * Robolectric tests for ConnectionManager, which binds to a service for listeners keyed by
 * ConnectionKey and does its work as messages on the main looper. Listeners are queued by sending
 * message 3 and are served once the looper runs; record() reaches the one ConnectionRecord, and
 * keep() puts a listener straight into its map, where it stays across reconnects. The tests drive
 * the bind, disconnect, timeout, death and failed-bind paths through the record's callbacks and
 * the looper clock.
 */
package app.connection

import android.content.ComponentName
import android.content.Intent
import android.os.*
import android.util.Log
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectionManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    private val manager = ConnectionManager(app, Looper.getMainLooper())
    private val binder = DeathWatchedBinder()

    /** A Binder that keeps the death recipient that the record links to it. */
    class DeathWatchedBinder : Binder() {
        var recipient: IBinder.DeathRecipient? = null
        // Stores the recipient instead of linking it, so a test can call binderDied by hand.
        override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) { this.recipient = recipient }
    }

    class Listener : BaseServiceConnection(ConnectionKey("Test", "test.pkg", "test.BIND")) {
        /**
         * Records each binder and exception received, in order.
         */
        val calls = ArrayList<Any?>()
        override fun onBinderConnected(service: IBinder) { calls.add(service) }
        override fun onException(exception: Exception) { calls.add(exception) }
    }

    @Before
    fun setUp() {
        // Robolectric answers a bind to test.BIND in test.pkg with the shared binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("test.BIND").setPackage("test.pkg"), ComponentName("test.pkg", "TestService"), binder)
        // DEBUG logging on this tag lets a test find the reconnect message.
        ShadowLog.setLoggable("ServiceConnection", Log.DEBUG)
    }

    private fun register() = Listener().also { manager.handler.sendMessage(manager.handler.obtainMessage(3, it)) }

    private fun record() = manager.connections.values.single() as ConnectionRecord

    @Suppress("UNCHECKED_CAST")
    private fun keep() = Listener().also { (record().listeners as MutableMap<Any, Any>)["kept"] = it }

    @Test
    fun sameKeysShareOneBindingAndALiveBinderServesAtOnce() {
        val first = register()
        val second = register()
        looper.idle()
        val late = register()
        looper.idle()
        // Two listeners queued before one looper run and one added after the service is bound each
        // get the binder once, over a single binding.
        assertEquals(List(3) { listOf(binder) }, listOf(first.calls, second.calls, late.calls))
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun reconnectionServesKeptListenersAgainAndQueuedOnesOnce() {
        val queued = register()
        looper.idle()
        val kept = keep()
        record().onServiceConnected(null, binder)
        looper.idle()
        // The queued listener isn't served again by the second connect, while the kept one is.
        assertEquals(listOf(listOf(binder), listOf(binder)), listOf(queued.calls, kept.calls))
    }

    @Test
    fun disconnectReconnectsOnlyWhileListenersRemain() {
        register()
        looper.idle()
        record().onServiceDisconnected(null)
        looper.idle()
        // With no listeners left, a disconnect only logs, and the reconnect count stays 0.
        assertTrue(ShadowLog.getLogsForTag("ServiceConnection").any { it.msg.contains("Test is not automatically reconnected") })
        assertEquals(0, record().reconnectCount)
        val kept = keep()
        record().onServiceDisconnected(null)
        looper.idle()
        // With a kept listener, the next disconnect reconnects once and serves it the binder.
        assertEquals(1, record().reconnectCount)
        assertEquals(listOf(binder), kept.calls)
    }

    @Test
    fun timeoutReleasesAnIdleRecordAndWaitsForKeptListeners() {
        register()
        looper.idle()
        keep()
        looper.idleFor(Duration.ofSeconds(31))
        // At 31 seconds the record stays bound while a listener remains.
        assertTrue(record().bound)
        record().listeners.clear()
        looper.idleFor(Duration.ofSeconds(16))
        // Sixteen seconds after the map is emptied, the record has unbound, dropped its binder and
        // was itself passed to unbindService.
        assertFalse(record().bound)
        assertNull(record().binder)
        assertEquals(listOf(record()), shadowOf(app).unboundServiceConnections)
    }

    @Test
    fun deadBinderFailsTheWaitingListeners() {
        val waiting = register()
        // Two single steps leave the listener waiting without the binder, so the death reaches it.
        looper.runOneTask()
        looper.runOneTask()
        binder.recipient!!.binderDied()
        looper.idle()
        // The death arrives as a RemoteException, and no binder was delivered.
        assertEquals(listOf(RemoteException::class.java), waiting.calls.map { it!!.javaClass })
    }

    @Test
    fun failedBindFailsTheWaitingListeners() {
        // bindService now fails, and the waiting listener gets IllegalStateException.
        shadowOf(app).declareActionUnbindable("test.BIND")
        val waiting = register()
        looper.idle()
        assertEquals(listOf(IllegalStateException::class.java), waiting.calls.map { it!!.javaClass })
    }

    @Test
    fun unknownMessagesAreUnhandledAndFourAndFiveThrow() {
        // Unknown code 9 returns false; codes 4 and 5 throw UnsupportedOperationException.
        assertFalse(manager.handleMessage(Message.obtain(null, 9)))
        assertThrows(UnsupportedOperationException::class.java) { manager.handleMessage(Message.obtain(null, 4, "x")) }
        assertThrows(UnsupportedOperationException::class.java) { manager.handleMessage(Message.obtain(null, 5, "x")) }
    }
}
