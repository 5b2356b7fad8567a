/*
 * Holds a time range and encodes it in protobuf wire format. It has two int64 millisecond fields
 * guarded by has-flags, and two local-time strings written only when non-null. Static setters fill
 * it through a MessageBuilder. getSerializedSize and writeTo check the same conditions in field
 * order, so the size matches the bytes.
 */
package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A time range: start and end epoch milliseconds (fields 1, 2), local start and end as ISO-8601
 * text (3, 4); each optional.
 */
public final class TimeSpec extends ProtoMessage {
    private long startMillis;
    private boolean hasStartMillis;
    private long endMillis;
    private boolean hasEndMillis;
    private String localStart;
    private String localEnd;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new TimeSpec());
    }

    public static void setStartMillis(TimeSpec message, long startMillis) {
        message.startMillis = startMillis;
        message.hasStartMillis = true;
    }

    public static void setEndMillis(TimeSpec message, long endMillis) {
        message.endMillis = endMillis;
        message.hasEndMillis = true;
    }

    public static void setLocalStart(TimeSpec message, String localStart) {
        message.localStart = localStart;
    }

    public static void setLocalEnd(TimeSpec message, String localEnd) {
        message.localEnd = localEnd;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Epoch milliseconds need a multi-byte varint: 1,000,000,000,000 fits in 40 bits, so 6
        // varint bytes plus 1 tag byte make 7.
        if (hasStartMillis) size += CodedOutputStream.computeInt64Size(1, startMillis);
        if (hasEndMillis) size += CodedOutputStream.computeInt64Size(2, endMillis);
        if (localStart != null) size += CodedOutputStream.computeStringSize(3, localStart);
        if (localEnd != null) size += CodedOutputStream.computeStringSize(4, localEnd);
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (hasStartMillis) out.writeInt64(1, startMillis);
        if (hasEndMillis) out.writeInt64(2, endMillis);
        if (localStart != null) out.writeString(3, localStart);
        if (localEnd != null) out.writeString(4, localEnd);
    }
}
