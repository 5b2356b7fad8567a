package app.health.tasks

import android.os.Build
import androidx.emoji2.text.a_2
import androidx.health.platform.client.proto.i0_2
import androidx.health.platform.client.proto.m_2
import androidx.health.platform.client.proto.x_2
import androidx.health.platform.client.proto.z1
import androidx.lifecycle.m0_2
import androidx.lifecycle.r0_2
import app.attrs.TypedAttributes
import app.concurrent.ThreadConfig
import app.health.HealthConnectManager
import app.health.client.LegacyHealthClient
import app.health.client.PlatformHealthClient
import app.health.client.SdkAvailability
import app.health.proto.ProtoData
import app.health.service.HealthServiceClient
import app.health.source.SourceInfo
import app.viewmodel.Initializer
import app.viewmodel.InitializerFactory
import com.quanenor.taskerhealthconnect.MainActivity
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Deferred value whose result is selected by [type] and built from [input].
 */
class SupplierTask(@JvmField val type: Int, @JvmField val input: Any?) : () -> Any {

    /**
     * Any type other than 0 to 5 treats input as a MainActivity. An input of the wrong class
     * throws ClassCastException.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                val pb = x_2.v()
                val spec = input as EntrySpec
                val code = spec.code
                // c() is called before every setter here. Keep that pairing when adding fields.
                pb.c()
                x_2.q(pb.b as x_2, code)
                val label = spec.label
                // A null label leaves the field unset. Likewise, a null description at 537 leaves
                // that field unset.
                if (label != null) {
                    pb.c()
                    x_2.r(pb.b as x_2, label)
                }
                pb.a() as x_2
            }
            1 -> {
                val messageLite = (input as ProtoData).toProto()

                try {
                    // The array is sized to exactly b(null) bytes before writing. P() runs after
                    // writing.
                    val size = (messageLite as i0_2).b(null)
                    val bytes = ByteArray(size)
                    val output = m_2(bytes, size)
                    messageLite.c(output)
                    output.P()
                    bytes
                } catch (exception: IOException) {
                    // IOException is checked, so it is rethrown unchecked, keeping the cause.
                    throw RuntimeException(
                        "Serializing " + messageLite.javaClass.name
                                + " to a byte array threw an IOException (should never happen).",
                        exception
                    )
                }
            }
            2 -> {
                val source = input as SourceInfo
                val pb = z1.y()
                val name = source.name
                pb.c()
                z1.q(pb.b as z1, name)
                pb.c()
                z1.r(pb.b as z1, source.category)
                val description = source.description
                if (description != null) {
                    pb.c()
                    z1.s(pb.b as z1, description)
                }
                pb.c()
                z1.t(pb.b as z1, source.flags)
                pb.a() as z1
            }
            3 -> {
                val owner = input as r0_2
                val classes = ArrayList<Initializer>()

                // Only m0_2 is registered, so the factory can create just that class.
                classes.add(Initializer(m0_2::class.java))

                val initializer = InitializerFactory(*classes.toTypedArray())
                // A stored value under this key that is not an m0_2 gets replaced.
                TypedAttributes(owner, initializer)
                    .viewModel(m0_2::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM")
            }
            4 -> {
                val config = input as ThreadConfig
                Executors.newCachedThreadPool(a_2(1, config))
            }
            5 -> {
                val context = (input as HealthConnectManager).context
                val status = SdkAvailability.getStatus(context, "com.google.android.apps.healthdata")

                // Only statuses 1 and 2 throw. Every other value goes on to build a client.
                when (status) {
                    1 -> {
                        throw UnsupportedOperationException("SDK version too low or running in a profile")
                    }
                    2 -> {
                        throw IllegalStateException("Service not available")
                    }
                    else -> {
                        // API 34 and later use the platform client. Older versions bind the
                        // service in the named package through a type 8 TypedAttributes.
                        if (Build.VERSION.SDK_INT >= 34) {
                            PlatformHealthClient(context)
                        } else {
                            val serviceInfo = TypedAttributes("com.google.android.apps.healthdata")
                            val serviceClient = HealthServiceClient(context, serviceInfo)
                            LegacyHealthClient(serviceClient)
                        }
                    }
                }
            }
            else -> {
                val activity = input as MainActivity
                HealthConnectManager(activity)
            }
        }
    }

}
