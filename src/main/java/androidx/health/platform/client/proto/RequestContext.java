/*
 * Holds a caller's request context and encodes it in protobuf wire format: two optional strings
 * and two int32 fields. Each int is guarded by a has-flag, so a set 0 is still written. Static
 * setters fill the message through a MessageBuilder. getSerializedSize and writeTo test the same
 * conditions in field order, so the computed size matches what is written.
 */
package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A caller's request context: calling package (field 1), SDK version (2), an optional description
 * (3) and flags (4).
 */
public final class RequestContext extends ProtoMessage {
    private String name;
    private int category;
    /**
     * Set only by setCategory; while it is false, field 2 is left out, even though category
     * defaults to 0.
     */
    private boolean hasCategory;
    private String description;
    private int flags;
    private boolean hasFlags;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new RequestContext());
    }

    public static void setName(RequestContext message, String name) {
        message.name = name;
    }

    public static void setCategory(RequestContext message, int category) {
        message.category = category;
        message.hasCategory = true;
    }

    public static void setDescription(RequestContext message, String description) {
        message.description = description;
    }

    public static void setFlags(RequestContext message, int flags) {
        message.flags = flags;
        message.hasFlags = true;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (name != null) size += CodedOutputStream.computeStringSize(1, name);
        if (hasCategory) size += CodedOutputStream.computeInt32Size(2, category);
        if (description != null) size += CodedOutputStream.computeStringSize(3, description);
        // Flags under field 4 cost one tag byte plus a varint: 3 gives 2 bytes, 300 gives 3.
        if (hasFlags) size += CodedOutputStream.computeInt32Size(4, flags);
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (name != null) out.writeString(1, name);
        if (hasCategory) out.writeInt32(2, category);
        if (description != null) out.writeString(3, description);
        if (hasFlags) out.writeInt32(4, flags);
    }
}
