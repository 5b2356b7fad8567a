package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** A data origin: its package name (field 1). */
public final class t_2 extends i0_2 {
    private String packageName;

    public static g0_2 s() {
        return new g0_2(new t_2());
    }

    public static void q(t_2 message, String packageName) {
        message.packageName = packageName;
    }

    @Override
    public int b(Object unused) {
        return packageName == null ? 0 : CodedOutputStream.computeStringSize(1, packageName);
    }

    @Override
    public void c(m_2 out) throws IOException {
        if (packageName != null) out.output.writeString(1, packageName);
    }
}
