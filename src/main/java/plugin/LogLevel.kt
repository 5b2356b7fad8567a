package plugin

import android.app.Service
import android.util.Log

/** The log of the plug-in's services. */
object LogLevel {
    const val TAG = "TaskerPlugin"
}

/** Logs the service's state: its class and whether Tasker can bind its fire setting. */
fun LogLevel.logResult(service: Service, cannotBind: Boolean) {
    Log.d(LogLevel.TAG, "${service.javaClass.simpleName}: cannotBind=$cannotBind")
}
