package androidx.health.platform.client.proto;

import java.io.IOException;

/**
 * Base of the health protos: each message writes its set fields in the protobuf wire format,
 * through protobuf-javalite's CodedOutputStream. Unset optional fields are not written.
 */
public abstract class i0_2 implements Cloneable {
    /** The encoded size in bytes; the argument is unused. */
    public abstract int b(Object unused);

    /** Writes the message's fields. */
    public abstract void c(m_2 output) throws IOException;

    /** A copy for a builder that changes a message it has built already. */
    i0_2 copy() {
        try {
            return (i0_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
