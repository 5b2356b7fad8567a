/*
 * Talks to the health provider's bound service through raw binder transactions, for devices where
 * the framework manager is absent. Each public call borrows a connected binder from
 * HealthServiceClient.execute and runs transact on it. transact writes the caller context bytes
 * and then the request bytes into a pooled Parcel, rethrows any remote exception from the reply
 * header, and lets the caller read the answer before both parcels are recycled. For aggregation,
 * the request is serialised to proto bytes first, and the proto answer is then walked with
 * CodedInputStream into AggregateRow objects keyed by the requested MetricSpec objects.
 */
package app.health.client

import android.os.IBinder
import android.os.Parcel
import app.compat.CommonUtils
import app.health.proto.ProtoData
import app.health.service.HealthServiceClient
import app.health.source.SourceInfo
import app.health.tasks.SupplierTask
import com.google.protobuf.CodedInputStream
import health.request.DurationGroupRequest
import metrics.MetricSpec
import java.time.Instant

/**
 * Health Connect below API 34: the provider's bound service, through HealthServiceClient, with
 * requests and answers as proto bytes.
 */
class LegacyHealthClient(private val serviceClient: HealthServiceClient) : HealthClient {

    /**
     * The reply's string list becomes a set, so duplicate names collapse; a null list makes the !!
     * throw NullPointerException.
     */
    override suspend fun getGrantedPermissions(): Set<String> = serviceClient.execute { binder ->
        transact(binder, HealthServiceClient.TRANSACTION_GET_GRANTED_PERMISSIONS, null) { it.createStringArrayList()!!.toSet() }
    }

    override suspend fun aggregateGroupByDuration(request: DurationGroupRequest): List<AggregateRow> {
        // The request is serialised before execute is called, so a failing conversion throws
        // before any connection is asked for.
        val bytes = SupplierTask(1, ProtoData { CommonUtils.toProto(request) }).invoke() as ByteArray
        val answer = serviceClient.execute { binder ->
            transact(binder, HealthServiceClient.TRANSACTION_AGGREGATE, bytes) { it.createByteArray()!! }
        }
        // Every requested metric must be a MetricSpec, else ClassCastException; readRows keys each
        // row's values by these specs.
        return readRows(answer, request.metrics.map { it as MetricSpec })
    }

    /**
     * The body of read runs before the finally block, so it must copy what it needs out of reply
     * before both parcels are recycled.
     */
    private fun <T> transact(binder: IBinder, code: Int, request: ByteArray?, read: (Parcel) -> T): T {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            // The caller context is rebuilt for every transaction from requestContext, so it
            // carries the current package and SDK level.
            data.writeByteArray(SupplierTask(1, ProtoData { SupplierTask(2, requestContext()).invoke() }).invoke() as ByteArray)
            // A null request, as for the permission call, is written as Parcel's null array marker
            // rather than as an empty array.
            data.writeByteArray(request)
            // Flags 0 make this a two-way call that blocks until the service has written the
            // reply.
            binder.transact(code, data, reply, 0)
            reply.readException()
            return read(reply)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    /**
     * name is this app's package, category the running SDK level, there is no description, and
     * flags is 1.
     */
    private fun requestContext() = SourceInfo(
        serviceClient.context.packageName, android.os.Build.VERSION.SDK_INT, null, 1
    )

    /**
     * The answer's wire format (HealthServiceClient): rows (field 1), each with start and end epoch
     * milliseconds (1, 2) and values (3), each value a metric key (1), then a double (2) or a
     * whole number (3).
     */
    private fun readRows(bytes: ByteArray, metrics: List<MetricSpec>): List<AggregateRow> {
        val rows = ArrayList<AggregateRow>()
        readFields(CodedInputStream.newInstance(bytes)) { input, field ->
            if (field != 1) return@readFields false
            val row = input.readBytes().newCodedInput()
            // A row that lacks field 1 or 2 keeps 0, which becomes the epoch instant.
            var start = 0L
            var end = 0L
            val raw = HashMap<String, Any>()
            readFields(row) { _, rowField ->
                when (rowField) {
                    1 -> start = row.readInt64()
                    2 -> end = row.readInt64()
                    3 -> {
                        val entry = row.readBytes().newCodedInput()
                        // A value is stored under whatever key field has been read so far in the
                        // entry, and a later key field changes the key for the values after it.
                        var key = ""
                        readFields(entry) { _, entryField ->
                            when (entryField) {
                                1 -> key = entry.readString()
                                // A repeated key keeps the last value; doubles are stored as
                                // Double and whole numbers as Long, and the converter receives
                                // that boxed object.
                                2 -> raw[key] = entry.readDouble()
                                3 -> raw[key] = entry.readInt64()
                                else -> return@readFields false
                            }
                            true
                        }
                    }
                    else -> return@readFields false
                }
                true
            }
            // One row is added per field-1 message, in wire order. Every spec gets an entry: its
            // converter's result, or null when the row has nothing under its metricKey. For
            // example, with specs A and B and a row holding only A's key, the result is {A:
            // converted value, B: null}.
            rows.add(AggregateRow(Instant.ofEpochMilli(start), Instant.ofEpochMilli(end),
                metrics.associateWith { spec -> raw[spec.metricKey]?.let { spec.converter.invoke(it) } }))
            true
        }
        return rows
    }

    /** Hands each field number to read, which reads the fields it knows; the others are skipped. */
    private fun readFields(input: CodedInputStream, read: (CodedInputStream, Int) -> Boolean) {
        while (true) {
            // readTag returns 0 at the end of the input, which ends the loop.
            val tag = input.readTag()
            if (tag == 0) return
            // The low 3 bits of a tag are the wire type, so tag 26 (3 shl 3 or 2) is field 3. When
            // read returns false it has consumed nothing, and skipField uses the wire type to step
            // over the field.
            if (!read(input, tag ushr 3)) input.skipField(tag)
        }
    }
}
