package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An aggregate grouped by duration: time range (field 1), metrics (2, repeated), data origins (3,
 * repeated) and the group length in milliseconds (4).
 */
public final class v1_2 extends i0_2 {
    private l2_2 timeRange;
    private List<x1_2> metrics = new ArrayList<>();
    private List<t_2> dataOrigins = new ArrayList<>();
    private long durationMillis;
    private boolean hasDurationMillis;

    public static g0_2 u() {
        return new g0_2(new v1_2());
    }

    public static void q(v1_2 message, l2_2 timeRange) {
        message.timeRange = timeRange;
    }

    public static void r(v1_2 message, Iterable<? extends x1_2> metrics) {
        List<x1_2> all = new ArrayList<>(message.metrics);
        for (x1_2 metric : metrics) all.add(metric);
        message.metrics = all;
    }

    public static void s(v1_2 message, Iterable<? extends t_2> dataOrigins) {
        List<t_2> all = new ArrayList<>(message.dataOrigins);
        for (t_2 origin : dataOrigins) all.add(origin);
        message.dataOrigins = all;
    }

    public static void t(v1_2 message, long durationMillis) {
        message.durationMillis = durationMillis;
        message.hasDurationMillis = true;
    }

    private static int messageSize(int field, i0_2 message) {
        int size = message.b(null);
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    private static void writeMessage(m_2 out, int field, i0_2 message) throws IOException {
        out.output.writeTag(field, 2);
        out.output.writeUInt32NoTag(message.b(null));
        message.c(out);
    }

    @Override
    public int b(Object unused) {
        int size = 0;
        if (timeRange != null) size += messageSize(1, timeRange);
        for (x1_2 metric : metrics) size += messageSize(2, metric);
        for (t_2 origin : dataOrigins) size += messageSize(3, origin);
        if (hasDurationMillis) size += CodedOutputStream.computeInt64Size(4, durationMillis);
        return size;
    }

    @Override
    public void c(m_2 out) throws IOException {
        if (timeRange != null) writeMessage(out, 1, timeRange);
        for (x1_2 metric : metrics) writeMessage(out, 2, metric);
        for (t_2 origin : dataOrigins) writeMessage(out, 3, origin);
        if (hasDurationMillis) out.output.writeInt64(4, durationMillis);
    }
}
