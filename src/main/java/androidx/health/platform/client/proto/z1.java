package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A caller's request context: calling package (field 1), SDK version (2), an optional description
 * (3) and flags (4).
 */
public final class z1 extends i0_2 {
    private String name;
    private int category;
    private boolean hasCategory;
    private String description;
    private int flags;
    private boolean hasFlags;

    public static g0_2 y() {
        return new g0_2(new z1());
    }

    public static void q(z1 message, String name) {
        message.name = name;
    }

    public static void r(z1 message, int category) {
        message.category = category;
        message.hasCategory = true;
    }

    public static void s(z1 message, String description) {
        message.description = description;
    }

    public static void t(z1 message, int flags) {
        message.flags = flags;
        message.hasFlags = true;
    }

    @Override
    public int b(Object unused) {
        int size = 0;
        if (name != null) size += CodedOutputStream.computeStringSize(1, name);
        if (hasCategory) size += CodedOutputStream.computeInt32Size(2, category);
        if (description != null) size += CodedOutputStream.computeStringSize(3, description);
        if (hasFlags) size += CodedOutputStream.computeInt32Size(4, flags);
        return size;
    }

    @Override
    public void c(m_2 out) throws IOException {
        if (name != null) out.output.writeString(1, name);
        if (hasCategory) out.output.writeInt32(2, category);
        if (description != null) out.output.writeString(3, description);
        if (hasFlags) out.output.writeInt32(4, flags);
    }
}
