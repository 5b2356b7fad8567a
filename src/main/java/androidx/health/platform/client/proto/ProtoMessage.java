package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Base of the health protos: each message writes its set fields in the protobuf wire format,
 * through protobuf-javalite's CodedOutputStream. Unset optional fields are not written.
 */
public abstract class ProtoMessage implements Cloneable {
    /** The encoded size in bytes. */
    public abstract int getSerializedSize();

    /** Writes the message's fields. */
    public abstract void writeTo(CodedOutputStream output) throws IOException;

    /** A copy for a builder that changes a message it has built already. */
    ProtoMessage copy() {
        try {
            return (ProtoMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
