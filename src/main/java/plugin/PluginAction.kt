package plugin

import android.app.IntentService
import android.content.Intent

/**
 * A Tasker action service: each start intent goes to [handleIntent] on a worker thread, and the
 * service stops when it has no more.
 */
@Suppress("DEPRECATION")
abstract class PluginAction(name: String) : IntentService(name) {

    abstract fun handleIntent(intent: Intent)

    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) handleIntent(intent)
    }
}
