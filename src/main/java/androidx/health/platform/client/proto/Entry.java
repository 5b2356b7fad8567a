/*
 * Holds an entry's int32 code and optional label and encodes them in protobuf wire format. A
 * has-flag records whether the code was set, so a code set to 0 is still written.
 */
package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** An entry: its code (field 1) and an optional label (2). */
public final class Entry extends ProtoMessage {
    private int code;
    private boolean hasCode;
    private String label;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new Entry());
    }

    public static void setCode(Entry message, int code) {
        message.code = code;
        message.hasCode = true;
    }

    public static void setLabel(Entry message, String label) {
        message.label = label;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // computeInt32Size sign-extends a negative code, so -1 takes ten varint bytes plus the
        // tag, 11 in all.
        if (hasCode) size += CodedOutputStream.computeInt32Size(1, code);
        if (label != null) size += CodedOutputStream.computeStringSize(2, label);
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (hasCode) out.writeInt32(1, code);
        if (label != null) out.writeString(2, label);
    }
}
