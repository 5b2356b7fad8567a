package app.health.client

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.UserManager

object SdkAvailability {
    const val SDK_UNAVAILABLE = 1
    const val SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED = 2
    const val SDK_AVAILABLE = 3
    const val ACTION_BIND_HEALTH_DATA_SERVICE = "androidx.health.ACTION_BIND_HEALTH_DATA_SERVICE"

    /**
     * 1 below API 28 or in a profile; from API 34 Health Connect is part of the platform; below it
     * the provider package must be installed with its bind service, else 2.
     */
    @JvmStatic
    fun getStatus(context: Context, providerPackage: String): Int {
        if (Build.VERSION.SDK_INT < 28) return SDK_UNAVAILABLE
        if (Build.VERSION.SDK_INT >= 30 && context.getSystemService(UserManager::class.java)!!.isProfile) {
            return SDK_UNAVAILABLE
        }
        if (Build.VERSION.SDK_INT >= 34) return SDK_AVAILABLE
        val bind = Intent(ACTION_BIND_HEALTH_DATA_SERVICE).setPackage(providerPackage)
        val services = context.packageManager.queryIntentServices(bind, 0)
        return if (services.isEmpty()) SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED else SDK_AVAILABLE
    }
}
