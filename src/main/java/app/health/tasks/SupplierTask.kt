/*
 * Builds one of several values each time it is invoked, with the branch chosen by the type fixed
 * at construction and input cast to the kind that branch expects. Branches 0 and 2 fill
 * protocol-buffer builders field by field, and branch 1 serializes a ProtoData's message to bytes.
 * Branch 3 fetches or creates a SavedStateHandlesModel through TypedAttributes' view-model lookup,
 * and branch 4 makes a cached thread pool. Branch 5 picks a health client from SDK availability
 * and platform level. A mismatched input makes the cast throw ClassCastException.
 */
package app.health.tasks

import android.os.Build
import androidx.emoji2.text.ConfiguredThreadFactory
import androidx.health.platform.client.proto.Entry
import androidx.health.platform.client.proto.ProtoMessage
import androidx.health.platform.client.proto.RequestContext
import androidx.lifecycle.SavedStateHandlesModel
import androidx.lifecycle.ViewModelMapOwner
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
import com.google.protobuf.CodedOutputStream
import com.quanenor.taskerhealthconnect.MainActivity
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Deferred value whose result is selected by [type] and built from [input].
 */
class SupplierTask(@JvmField val type: Int, @JvmField val input: Any?) : () -> Any {

    /**
     * Any type outside 0 to 5, including negative values, falls through to the MainActivity
     * branch.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                val pb = Entry.newBuilder()
                val spec = input as EntrySpec
                val code = spec.code
                // copyOnWrite() is called before every setter here. Keep that pairing when adding
                // fields.
                pb.copyOnWrite()
                // The code is always set, so the built Entry has a code even when the label is
                // null.
                Entry.setCode(pb.instance as Entry, code)
                val label = spec.label
                // A null label leaves the field unset. Likewise, a null description in type 2 leaves
                // that field unset.
                if (label != null) {
                    pb.copyOnWrite()
                    Entry.setLabel(pb.instance as Entry, label)
                }
                pb.build() as Entry
            }
            1 -> {
                val messageLite = (input as ProtoData).toProto()

                try {
                    // The array is sized to exactly getSerializedSize() bytes before writing.
                    // checkNoSpaceLeft() runs after writing.
                    val size = (messageLite as ProtoMessage).getSerializedSize()
                    // The size is read once, so the message must not change between measuring and
                    // writing.
                    val bytes = ByteArray(size)
                    val output = CodedOutputStream.newInstance(bytes, 0, size)
                    messageLite.writeTo(output)
                    // If fewer bytes were written than measured, this throws, so a short or padded
                    // array is never returned.
                    output.checkNoSpaceLeft()
                    bytes
                } catch (exception: IOException) {
                    // The IOException is rethrown unwrapped from the array path, with the
                    // message's class name in the text for diagnosis.
                    throw RuntimeException(
                        "Serializing " + messageLite.javaClass.name
                                + " to a byte array threw an IOException (should never happen).",
                        exception
                    )
                }
            }
            2 -> {
                val source = input as SourceInfo
                val pb = RequestContext.newBuilder()
                val name = source.name
                pb.copyOnWrite()
                RequestContext.setName(pb.instance as RequestContext, name)
                // Name, category and flags are set on every call; only the description is
                // conditional.
                pb.copyOnWrite()
                RequestContext.setCategory(pb.instance as RequestContext, source.category)
                val description = source.description
                if (description != null) {
                    pb.copyOnWrite()
                    RequestContext.setDescription(pb.instance as RequestContext, description)
                }
                pb.copyOnWrite()
                RequestContext.setFlags(pb.instance as RequestContext, source.flags)
                pb.build() as RequestContext
            }
            3 -> {
                val owner = input as ViewModelMapOwner
                val classes = ArrayList<Initializer>()

                // Only SavedStateHandlesModel is registered, so the factory can create just that
                // class.
                classes.add(Initializer(SavedStateHandlesModel::class.java))

                // The list is spread into the factory's vararg parameter, so adding more
                // Initializer entries registers more classes.
                val initializer = InitializerFactory(*classes.toTypedArray())
                // A stored value under this key that is not a SavedStateHandlesModel gets replaced.
                TypedAttributes(owner, initializer)
                    .viewModel(SavedStateHandlesModel::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM")
            }
            4 -> {
                val config = input as ThreadConfig
                // A new pool is created on every invoke; nothing here shuts it down.
                Executors.newCachedThreadPool(ConfiguredThreadFactory(1, config))
            }
            5 -> {
                val context = (input as HealthConnectManager).context
                // Status 1 and 2 abort with different exception types; any other status value
                // continues to client creation.
                val status = SdkAvailability.getStatus(context, "com.google.android.apps.healthdata")

                when (status) {
                    1 -> {
                        throw UnsupportedOperationException("SDK version too low or running in a profile")
                    }
                    2 -> {
                        throw IllegalStateException("Service not available")
                    }
                    else -> {
                        // On API level 34 and above the platform client is used directly; below
                        // it, the legacy path goes through a bound service.
                        if (Build.VERSION.SDK_INT >= 34) {
                            PlatformHealthClient(context)
                        } else {
                            // This type-8 TypedAttributes carries the package name with a fixed
                            // bind action and a "HealthData" tag for the service client to use.
                            val serviceInfo = TypedAttributes("com.google.android.apps.healthdata")
                            val serviceClient = HealthServiceClient(context, serviceInfo)
                            LegacyHealthClient(serviceClient)
                        }
                    }
                }
            }
            else -> {
                val activity = input as MainActivity
                // Each call wraps the activity in a fresh manager rather than reusing an earlier
                // one.
                HealthConnectManager(activity)
            }
        }
    }

}
