/*
 * Holds an aggregate-by-duration request and encodes it in the protobuf wire format. The static
 * setters fill a message that newBuilder wraps in a MessageBuilder. getSerializedSize and writeTo
 * walk the same fields in the same order, so the computed size matches the bytes written. Nested
 * messages are length-delimited, the group length is an int64, and empty lists or an unset time
 * range write nothing.
 */
package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An aggregate grouped by duration: time range (field 1), metrics (2, repeated), data origins (3,
 * repeated) and the group length in milliseconds (4).
 */
public final class AggregateGroupByDurationRequest extends ProtoMessage {
    private TimeSpec timeRange;
    private List<AggregateMetricSpec> metrics = new ArrayList<>();
    private List<DataOrigin> dataOrigins = new ArrayList<>();
    private long durationMillis;
    private boolean hasDurationMillis;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new AggregateGroupByDurationRequest());
    }

    public static void setTimeRange(AggregateGroupByDurationRequest message, TimeSpec timeRange) {
        message.timeRange = timeRange;
    }

    public static void addAllMetrics(AggregateGroupByDurationRequest message, Iterable<? extends AggregateMetricSpec> metrics) {
        // Appends to a fresh copy rather than in place, because ProtoMessage.copy is a shallow
        // clone: a message copied by copyOnWrite keeps the old list unchanged. Duplicates are
        // kept.
        List<AggregateMetricSpec> all = new ArrayList<>(message.metrics);
        for (AggregateMetricSpec metric : metrics) all.add(metric);
        message.metrics = all;
    }

    public static void addAllDataOrigins(AggregateGroupByDurationRequest message, Iterable<? extends DataOrigin> dataOrigins) {
        List<DataOrigin> all = new ArrayList<>(message.dataOrigins);
        for (DataOrigin origin : dataOrigins) all.add(origin);
        message.dataOrigins = all;
    }

    public static void setDurationMillis(AggregateGroupByDurationRequest message, long durationMillis) {
        message.durationMillis = durationMillis;
        // The flag, not the value, decides whether field 4 is written, so a duration set to 0 is
        // still encoded.
        message.hasDurationMillis = true;
    }

    private static int messageSize(int field, ProtoMessage message) {
        int size = message.getSerializedSize();
        // The size is the tag, then the varint length of the body, then the body. For example, a
        // 5-byte body under field 1 costs 1 + 1 + 5 = 7 bytes.
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    private static void writeMessage(CodedOutputStream out, int field, ProtoMessage message) throws IOException {
        // Wire type 2 marks a length-delimited field; the length goes before the body so a reader
        // can bound it.
        out.writeTag(field, 2);
        out.writeUInt32NoTag(message.getSerializedSize());
        message.writeTo(out);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (timeRange != null) size += messageSize(1, timeRange);
        for (AggregateMetricSpec metric : metrics) size += messageSize(2, metric);
        for (DataOrigin origin : dataOrigins) size += messageSize(3, origin);
        if (hasDurationMillis) size += CodedOutputStream.computeInt64Size(4, durationMillis);
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (timeRange != null) writeMessage(out, 1, timeRange);
        for (AggregateMetricSpec metric : metrics) writeMessage(out, 2, metric);
        for (DataOrigin origin : dataOrigins) writeMessage(out, 3, origin);
        if (hasDurationMillis) out.writeInt64(4, durationMillis);
    }
}
