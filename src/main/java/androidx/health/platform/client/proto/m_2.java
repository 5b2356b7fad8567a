package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

/** Writes a message into an array of its exact size. */
public final class m_2 {
    public final CodedOutputStream output;

    public m_2(byte[] buffer, int length) {
        this.output = CodedOutputStream.newInstance(buffer, 0, length);
    }

    /** Fails when room is left in the array. */
    public void P() {
        output.checkNoSpaceLeft();
    }
}
