/*
 * Stand-in for Health Connect's provider service on devices below API 34, which these machines
 * lack: the Service of package com.google.android.apps.healthdata bound with the action
 * androidx.health.ACTION_BIND_HEALTH_DATA_SERVICE. Its Binder answers HealthServiceClient's
 * transactions (granted permissions; aggregates grouped by duration) from the records of
 * HealthRecords' data file. install() makes Robolectric find and bind it.
 */
package standin.healthconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * install creates one instance up front and registers its binder, so a bindService with that
 * intent gets that same binder. onTransact reads the parcel's byte array as protobuf: code 1 takes
 * the first field as the calling package and replies with a string list, code 2 replies with the
 * bytes from aggregate, and any other code returns false. aggregate walks from start to end in
 * windows of the group length, cuts the last window at end, and writes one row per window with an
 * entry only for the metrics that have records in it. Read and package-lookup failures surface as
 * IllegalStateException.
 */
public class HealthDataService extends Service {
    public static final String PACKAGE = "com.google.android.apps.healthdata";
    public static final String ACTION = "androidx.health.ACTION_BIND_HEALTH_DATA_SERVICE";

    /** Declares the service in the provider package and makes bindService deliver its binder. */
    public static void install(Application app) {
        ComponentName name = new ComponentName(PACKAGE, HealthDataService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(ACTION));
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        IBinder binder = Robolectric.buildService(HealthDataService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                try {
                    CodedInputStream context = CodedInputStream.newInstance(data.createByteArray());
                    if (code == 1) {
                        context.readTag();
                        List<String> granted = grantedPermissions(context.readString());
                        reply.writeNoException();
                        reply.writeStringList(granted);
                    } else if (code == 2) {
                        byte[] answer = aggregate(CodedInputStream.newInstance(data.createByteArray()));
                        reply.writeNoException();
                        reply.writeByteArray(answer);
                    } else {
                        return false;
                    }
                    return true;
                } catch (IOException | PackageManager.NameNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** The calling package's requested health permissions that the caller holds. */
    private List<String> grantedPermissions(String callingPackage) throws PackageManager.NameNotFoundException {
        List<String> granted = new ArrayList<>();
        for (String permission : getPackageManager().getPackageInfo(callingPackage, PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (permission.startsWith("android.permission.health.") && checkPermission(permission,
                    Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        return granted;
    }

    /**
     * Reads the request (time range 1 with epoch milliseconds 1 and 2; metrics 2, each aggregation
     * 1, field 2, data type 3; group milliseconds 4) and writes the rows as LegacyHealthClient
     * reads them: active energy in calories, basal in kilocalories, power in watts, bpm whole.
     */
    private static byte[] aggregate(CodedInputStream in) throws IOException {
        long start = 0, end = 0, group = 0;
        List<String[]> metrics = new ArrayList<>();
        for (int tag; (tag = in.readTag()) != 0; ) {
            if (tag >>> 3 == 4) {
                group = in.readInt64();
                continue;
            } else if (tag >>> 3 > 2) {
                in.skipField(tag);
                continue;
            }
            CodedInputStream part = in.readBytes().newCodedInput();
            String[] metric = new String[3];
            for (int field; (field = part.readTag()) != 0; ) {
                if (tag >>> 3 == 2) metric[(field >>> 3) - 1] = part.readString();
                else if (field >>> 3 == 1) start = part.readInt64();
                else if (field >>> 3 == 2) end = part.readInt64();
                else part.skipField(field);
            }
            if (tag >>> 3 == 2) metrics.add(metric);
        }
        JSONArray records = HealthRecords.load();
        ByteString.Output answer = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(answer);
        for (long from = start; from < end; from += group) {
            long to = Math.min(end, from + group);
            ByteString.Output row = ByteString.newOutput();
            CodedOutputStream rowOut = CodedOutputStream.newInstance(row);
            rowOut.writeInt64(1, from);
            rowOut.writeInt64(2, to);
            for (String[] m : metrics) {
                Double value = HealthRecords.aggregate(records, m[2], m[1], m[0],
                        Instant.ofEpochMilli(from), Instant.ofEpochMilli(to));
                if (value == null) continue;
                ByteString.Output entry = ByteString.newOutput();
                CodedOutputStream entryOut = CodedOutputStream.newInstance(entry);
                entryOut.writeString(1, m[2] + "_" + m[1] + "_" + m[0]);
                if (m[2].equals("RestingHeartRate")) entryOut.writeInt64(3, Math.round(value));
                else entryOut.writeDouble(2, m[2].equals("ActiveCaloriesBurned") ? value * 1000 : value);
                entryOut.flush();
                rowOut.writeBytes(3, entry.toByteString());
            }
            rowOut.flush();
            out.writeBytes(1, row.toByteString());
        }
        out.flush();
        return answer.toByteString().toByteArray();
    }
}
