/*
 * Tests that health requests and entry data written as protobuf bytes hold the expected fields,
 * that metric converters give values in the right units, and that requests built alike compare
 * equal. read() turns the bytes back into a map from field number to the list of values seen,
 * recursing into nested messages, so each expectation is one readable string in field order.
 */
package app.compat;

import static org.junit.Assert.*;

import app.health.HealthConnectManager;
import app.health.proto.ProtoData;
import app.health.source.SourceInfo;
import app.health.tasks.*;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import health.request.DurationGroupRequest;
import java.lang.reflect.Field;
import java.time.*;
import java.util.*;
import metrics.MetricSpec;
import org.junit.Test;
import origins.AppOrigin;
import ranges.TimeRange;
import units.*;

public class HealthModelTest {
    /** The message as SupplierTask type 1 writes it, read back field by field. */
    static String read(Object message) throws Exception {
        // SupplierTask type 1 yields the encoded message as a byte array.
        return read(ByteString.copyFrom((byte[]) new SupplierTask(1, (ProtoData) () -> message).invoke()));
    }

    static String read(ByteString bytes) throws Exception {
        CodedInputStream in = bytes.newCodedInput();
        Map<Integer, List<Object>> fields = new TreeMap<>();
        for (int tag; (tag = in.readTag()) != 0; ) {
            // Wire type 0 is read as a varint; every other tag is treated as length-delimited
            // bytes.
            ByteString b = (tag & 7) == 0 ? null : in.readBytes();
            // Bytes holding a character below 32 are parsed as a nested message, since a nested
            // field 1 starts with tag byte 8 or 10; other bytes are kept as UTF-8 text.
            Object value = b == null ? in.readInt64() : b.toStringUtf8().chars().anyMatch(c -> c < 32) ? read(b) : b.toStringUtf8();
            // tag >>> 3 is the field number; the TreeMap lists fields in ascending order, and
            // repeated fields collect in one list.
            fields.computeIfAbsent(tag >>> 3, k -> new ArrayList<>()).add(value);
        }
        return fields.toString();
    }

    /**
     * Three metrics in a fixed insertion order, a one-day range from the instant, from the local
     * day or from both, and one-day slices.
     */
    static DurationGroupRequest request(Instant start, LocalDateTime day) {
        return new DurationGroupRequest(new LinkedHashSet<>(List.of(ActiveCaloriesBurnedTypes.activeCaloriesBurned,
                PowerSeriesTypes.powerMin, RestingHeartRateTypes.restingHeartRateMax)),
                new TimeRange(start, start == null ? null : start.plusSeconds(86400), day, day == null ? null : day.plusDays(1)), Duration.ofDays(1));
    }

    @Test
    public void requestProtoReadsBack() throws Exception {
        DurationGroupRequest request = request(Instant.ofEpochMilli(1000), null);
        // dataOrigins is always empty in first-commit code: the test fills it.
        Field origins = DurationGroupRequest.class.getField("dataOrigins");
        origins.setAccessible(true);
        origins.set(request, new LinkedHashSet<>(List.of(new AppOrigin("a.one"), new AppOrigin("b.two"))));
        String metrics = "2=[{1=[total], 2=[energy], 3=[ActiveCaloriesBurned]}, {1=[min], 2=[power], 3=[PowerSeries]}, {1=[max], 2=[bpm], 3=[RestingHeartRate]}]";
        // Instant range: start 1000 ms and end 1000 + 86,400,000 = 86,401,000 ms in field 1, the
        // two origins in field 3 and the 86,400,000 ms slice in field 4.
        assertEquals("{1=[{1=[1000], 2=[86401000]}], " + metrics + ", 3=[{1=[a.one]}, {1=[b.two]}], 4=[86400000]}",
                read(CommonUtils.toProto(request)));
        // A local range puts the two date-times as text in subfields 3 and 4, and with no origins,
        // field 3 is left out.
        assertEquals("{1=[{3=[2024-05-01T00:00], 4=[2024-05-02T00:00]}], " + metrics + ", 4=[86400000]}",
                read(CommonUtils.toProto(request(null, LocalDateTime.of(2024, 5, 1, 0, 0)))));
    }

    @Test
    public void supplierTasksWriteTheFieldsSet() throws Exception {
        assertEquals("{1=[7], 2=[Steps]}", read(new SupplierTask(0, new EntrySpec(7, "Steps")).invoke()));
        // A null name leaves field 2 out.
        assertEquals("{1=[7]}", read(new SupplierTask(0, new EntrySpec(7, null)).invoke()));
        assertEquals("{1=[app], 2=[34], 3=[text], 4=[1]}", read(new SupplierTask(2, new SourceInfo("app", 34, "text", 1)).invoke()));
        // A null text leaves field 3 out, but the zero in field 4 is still written.
        assertEquals("{1=[app], 2=[34], 4=[0]}", read(new SupplierTask(2, new SourceInfo("app", 34, null, 0)).invoke()));
    }

    @Test
    public void metricConvertersGiveTheirUnits() {
        String out = "";
        for (MetricSpec spec : HealthConnectManager.METRICS) {
            // Each converter is given 61.5.
            Object v = spec.converter.invoke(61.5);
            out += spec.aggregationType + "=" + (v instanceof Energy ? ((Energy) v).value + "" + ((Energy) v).unit
                    : v instanceof Power ? ((Power) v).value + "" + ((Power) v).unit : v) + " ";
        }
        // Energy converters keep 61.5 in calories and kilocalories, three power converters keep it
        // in watts, and the last three give 61, the whole part.
        assertEquals("5=61.5CALORIES 5=61.5KILOCALORIES 2=61.5WATTS 3=61.5WATTS 4=61.5WATTS 2=61 3=61 4=61 ", out);
    }

    @Test
    public void requestsBuiltAlikeAreEqual() {
        DurationGroupRequest a = request(Instant.EPOCH, null), b = request(Instant.EPOCH, null);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Adding a local range to the same instant range makes the requests unequal.
        assertNotEquals(a, request(Instant.EPOCH, LocalDateTime.MIN));
    }
}
