package health

import app.health.HealthConnectManager
import com.quanenor.taskerhealthconnect.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The main screen's first load: shows granted when Health Connect grants every permission the app
 * needs, else denied.
 */
class InitialLoadCoroutine(private val activity: MainActivity, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manager = activity.availabilityProvider.get() as HealthConnectManager
        if (manager.getGrantedPermissions().containsAll(HealthConnectManager.PERMISSIONS)) {
            activity.showPermissionGranted()
        } else {
            activity.showPermissionDenied()
        }
    }
}
