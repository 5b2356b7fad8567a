/*
 * Stand-in for Health Connect's data store, shared by the Health Connect stand-ins: the records of
 * a small JSON data file that the system property "health.data" names, and their aggregates.
 */
package standin.healthconnect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;

/**
 * The data file is a JSON array of records, each with its data type ("type", as the app's metric
 * specs name it: ActiveCaloriesBurned, BasalCaloriesBurned, PowerSeries, RestingHeartRate), its
 * time ("time", ISO-8601) and its value under the field name (energy in kilocalories, power in
 * watts, bpm).
 */
public final class HealthRecords {
    private HealthRecords() {}

    /** The records of the file that "health.data" names, read afresh on each call. */
    public static JSONArray load() {
        String path = System.getProperty("health.data");
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("Set the system property health.data to the data file");
        }
        try {
            return new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read " + path, e);
        }
    }

    /**
     * The aggregate ("total", "avg", "min" or "max") of the field of the records of the type whose
     * time lies in [start, end); null when none does.
     */
    public static Double aggregate(JSONArray records, String type, String field, String operation,
            Instant start, Instant end) {
        double total = 0;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int count = 0;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record == null || !type.equals(record.optString("type")) || !record.has(field)) {
                continue;
            }
            Instant time = Instant.parse(record.optString("time"));
            if (time.isBefore(start) || !time.isBefore(end)) {
                continue;
            }
            double value = record.optDouble(field);
            total += value;
            min = Math.min(min, value);
            max = Math.max(max, value);
            count++;
        }
        if (count == 0) {
            return null;
        }
        switch (operation) {
            case "total": return total;
            case "avg": return total / count;
            case "min": return min;
            case "max": return max;
            default: throw new IllegalArgumentException("Unknown aggregation: " + operation);
        }
    }
}
