package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** A metric: aggregation type as text (field 1), optional field name (2), data type name (3). */
public final class x1_2 extends i0_2 {
    private String aggregationType;
    private String fieldName;
    private String dataTypeName;

    public static g0_2 t() {
        return new g0_2(new x1_2());
    }

    public static void q(x1_2 message, String aggregationType) {
        message.aggregationType = aggregationType;
    }

    public static void r(x1_2 message, String fieldName) {
        message.fieldName = fieldName;
    }

    public static void s(x1_2 message, String dataTypeName) {
        message.dataTypeName = dataTypeName;
    }

    @Override
    public int b(Object unused) {
        int size = 0;
        if (aggregationType != null) size += CodedOutputStream.computeStringSize(1, aggregationType);
        if (fieldName != null) size += CodedOutputStream.computeStringSize(2, fieldName);
        if (dataTypeName != null) size += CodedOutputStream.computeStringSize(3, dataTypeName);
        return size;
    }

    @Override
    public void c(m_2 out) throws IOException {
        if (aggregationType != null) out.output.writeString(1, aggregationType);
        if (fieldName != null) out.output.writeString(2, fieldName);
        if (dataTypeName != null) out.output.writeString(3, dataTypeName);
    }
}
