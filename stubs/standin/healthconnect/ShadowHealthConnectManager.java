/*
 * Stand-in for the Health Connect system service (API 34 and up), which these machines lack: a
 * Robolectric shadow of the framework's HealthConnectManager that answers aggregates from the
 * records of HealthRecords' data file. install() registers the service's binder, so that
 * getSystemService gives the app a manager as on a device.
 */
package standin.healthconnect;

import android.content.Context;
import android.health.connect.AggregateRecordsGroupedByDurationResponse;
import android.health.connect.AggregateRecordsRequest;
import android.health.connect.AggregateResult;
import android.health.connect.HealthConnectException;
import android.health.connect.HealthConnectManager;
import android.health.connect.TimeInstantRangeFilter;
import android.health.connect.aidl.IHealthConnectService;
import android.health.connect.datatypes.ActiveCaloriesBurnedRecord;
import android.health.connect.datatypes.AggregationType;
import android.health.connect.datatypes.BasalMetabolicRateRecord;
import android.health.connect.datatypes.PowerRecord;
import android.health.connect.datatypes.RestingHeartRateRecord;
import android.health.connect.datatypes.units.Energy;
import android.health.connect.datatypes.units.Power;
import android.os.OutcomeReceiver;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

@Implements(value = HealthConnectManager.class, minSdk = 34, isInAndroidSdk = false)
public class ShadowHealthConnectManager {

    /** Registers the Health Connect service, so that getSystemService returns the manager. */
    public static void install() {
        ShadowServiceManager.addBinderService(Context.HEALTHCONNECT_SERVICE, IHealthConnectService.class,
                new IHealthConnectService.Default());
    }

    /** Groups of the duration from the filter's start to its end, each with its aggregates. */
    @Implementation
    protected <T> void aggregateGroupByDuration(AggregateRecordsRequest<T> request, Duration duration, Executor executor,
            OutcomeReceiver<List<AggregateRecordsGroupedByDurationResponse<T>>, HealthConnectException> callback) {
        TimeInstantRangeFilter filter = (TimeInstantRangeFilter) request.getTimeRangeFilter();
        // Records come straight from the data file, with no permission check and no filtering by
        // the request's data origins, unlike the framework, which enforces Health Connect read
        // permissions and applies those filters.
        JSONArray records = HealthRecords.load();
        List<AggregateRecordsGroupedByDurationResponse<T>> groups = new ArrayList<>();
        for (Instant start = filter.getStartTime(); start.isBefore(filter.getEndTime()); start = start.plus(duration)) {
            Instant end = start.plus(duration).isAfter(filter.getEndTime()) ? filter.getEndTime() : start.plus(duration);
            Map<Integer, AggregateResult<?>> results = new HashMap<>();
            for (AggregationType<T> type : request.getAggregationTypes()) {
                Object value = aggregate(records, type, start, end);
                if (value != null) {
                    results.put(type.getAggregationTypeIdentifier(), new AggregateResult<>(value));
                }
            }
            groups.add(new AggregateRecordsGroupedByDurationResponse<>(start, end, results));
        }
        executor.execute(() -> callback.onResult(groups));
    }

    /** The framework's value of the aggregation type over the records in [start, end), or null. */
    private static Object aggregate(JSONArray records, AggregationType<?> type, Instant start, Instant end) {
        if (type == ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL) {
            return energy(HealthRecords.aggregate(records, "ActiveCaloriesBurned", "energy", "total", start, end));
        } else if (type == BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL) {
            return energy(HealthRecords.aggregate(records, "BasalCaloriesBurned", "energy", "total", start, end));
        } else if (type == PowerRecord.POWER_AVG || type == PowerRecord.POWER_MIN || type == PowerRecord.POWER_MAX) {
            Double watts = HealthRecords.aggregate(records, "PowerSeries", "power", operation(type), start, end);
            return watts == null ? null : Power.fromWatts(watts);
        } else if (type == RestingHeartRateRecord.BPM_AVG || type == RestingHeartRateRecord.BPM_MIN
                || type == RestingHeartRateRecord.BPM_MAX) {
            Double bpm = HealthRecords.aggregate(records, "RestingHeartRate", "bpm", operation(type), start, end);
            return bpm == null ? null : Math.round(bpm);
        }
        // Aggregation types other than these eight throw here, from the call itself, while the
        // framework supports many more types.
        throw new IllegalArgumentException("Unsupported aggregation type " + type.getAggregationTypeIdentifier());
    }

    private static Energy energy(Double kilocalories) {
        return kilocalories == null ? null : Energy.fromCalories(kilocalories * 1000);
    }

    private static String operation(AggregationType<?> type) {
        switch (type.getAggregateOperationType()) {
            case AggregationType.AVG: return "avg";
            case AggregationType.MIN: return "min";
            case AggregationType.MAX: return "max";
            default: return "total";
        }
    }
}
