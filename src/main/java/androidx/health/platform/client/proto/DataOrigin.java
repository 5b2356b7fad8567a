/*
 * Holds a data origin's package name and encodes it as protobuf string field 1. An unset name
 * makes a message of zero bytes, and the size and write methods test the same null check.
 */
package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** A data origin: its package name (field 1). */
public final class DataOrigin extends ProtoMessage {
    private String packageName;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new DataOrigin());
    }

    public static void setPackageName(DataOrigin message, String packageName) {
        message.packageName = packageName;
    }

    @Override
    public int getSerializedSize() {
        return packageName == null ? 0 : CodedOutputStream.computeStringSize(1, packageName);
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (packageName != null) out.writeString(1, packageName);
    }
}
