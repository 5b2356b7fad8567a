package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** An entry: its code (field 1) and an optional label (2). */
public final class x_2 extends i0_2 {
    private int code;
    private boolean hasCode;
    private String label;

    public static g0_2 v() {
        return new g0_2(new x_2());
    }

    public static void q(x_2 message, int code) {
        message.code = code;
        message.hasCode = true;
    }

    public static void r(x_2 message, String label) {
        message.label = label;
    }

    @Override
    public int b(Object unused) {
        int size = 0;
        if (hasCode) size += CodedOutputStream.computeInt32Size(1, code);
        if (label != null) size += CodedOutputStream.computeStringSize(2, label);
        return size;
    }

    @Override
    public void c(m_2 out) throws IOException {
        if (hasCode) out.output.writeInt32(1, code);
        if (label != null) out.output.writeString(2, label);
    }
}
