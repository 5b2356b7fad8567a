package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A time range: start and end epoch milliseconds (fields 1, 2), local start and end as ISO-8601
 * text (3, 4); each optional.
 */
public final class l2_2 extends i0_2 {
    private long startMillis;
    private boolean hasStartMillis;
    private long endMillis;
    private boolean hasEndMillis;
    private String localStart;
    private String localEnd;

    public static g0_2 u() {
        return new g0_2(new l2_2());
    }

    public static void q(l2_2 message, long startMillis) {
        message.startMillis = startMillis;
        message.hasStartMillis = true;
    }

    public static void r(l2_2 message, long endMillis) {
        message.endMillis = endMillis;
        message.hasEndMillis = true;
    }

    public static void s(l2_2 message, String localStart) {
        message.localStart = localStart;
    }

    public static void t(l2_2 message, String localEnd) {
        message.localEnd = localEnd;
    }

    @Override
    public int b(Object unused) {
        int size = 0;
        if (hasStartMillis) size += CodedOutputStream.computeInt64Size(1, startMillis);
        if (hasEndMillis) size += CodedOutputStream.computeInt64Size(2, endMillis);
        if (localStart != null) size += CodedOutputStream.computeStringSize(3, localStart);
        if (localEnd != null) size += CodedOutputStream.computeStringSize(4, localEnd);
        return size;
    }

    @Override
    public void c(m_2 out) throws IOException {
        if (hasStartMillis) out.output.writeInt64(1, startMillis);
        if (hasEndMillis) out.output.writeInt64(2, endMillis);
        if (localStart != null) out.output.writeString(3, localStart);
        if (localEnd != null) out.output.writeString(4, localEnd);
    }
}
