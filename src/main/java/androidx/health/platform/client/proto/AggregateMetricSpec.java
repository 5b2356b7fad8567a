/*
 * Holds one aggregate metric and encodes its three optional string fields in protobuf wire format.
 * The static setters fill it through a MessageBuilder, and getSerializedSize and writeTo apply the
 * same null checks, so size and bytes agree.
 */
package androidx.health.platform.client.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** A metric: aggregation type as text (field 1), optional field name (2), data type name (3). */
public final class AggregateMetricSpec extends ProtoMessage {
    private String aggregationType;
    private String fieldName;
    private String dataTypeName;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new AggregateMetricSpec());
    }

    public static void setAggregationType(AggregateMetricSpec message, String aggregationType) {
        message.aggregationType = aggregationType;
    }

    public static void setFieldName(AggregateMetricSpec message, String fieldName) {
        message.fieldName = fieldName;
    }

    public static void setDataTypeName(AggregateMetricSpec message, String dataTypeName) {
        message.dataTypeName = dataTypeName;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Each set string costs its tag, a varint length and its UTF-8 bytes: "avg" under field 1
        // takes 1 + 1 + 3 = 5 bytes.
        if (aggregationType != null) size += CodedOutputStream.computeStringSize(1, aggregationType);
        if (fieldName != null) size += CodedOutputStream.computeStringSize(2, fieldName);
        if (dataTypeName != null) size += CodedOutputStream.computeStringSize(3, dataTypeName);
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        // Fields go out in number order, matching the size sum.
        if (aggregationType != null) out.writeString(1, aggregationType);
        if (fieldName != null) out.writeString(2, fieldName);
        if (dataTypeName != null) out.writeString(3, dataTypeName);
    }
}
