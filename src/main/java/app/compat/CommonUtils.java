/*
 * Gathers static Android helpers: typed reads from intent extras and bundles, a capability bit
 * test built on them, a check that a Future has finished, animator and theme attribute helpers,
 * and a converter from a DurationGroupRequest to an AggregateGroupByDurationRequest protocol
 * message. getIntentExtra and hostSupports both read through getTypedBundleValue, which returns
 * null instead of throwing. getThemeBoolean and requireThemeAttribute both resolve through
 * resolveThemeAttribute. The class holds no fields and no state.
 */
package app.compat;

import compat.Guards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;

import androidx.health.platform.client.proto.AggregateGroupByDurationRequest;
import androidx.health.platform.client.proto.AggregateMetricSpec;
import androidx.health.platform.client.proto.DataOrigin;
import androidx.health.platform.client.proto.MessageBuilder;
import androidx.health.platform.client.proto.TimeSpec;

import collections.SizeHints;
import metrics.MetricSpec;
import origins.AppOrigin;
import ranges.TimeRange;
import health.request.DurationGroupRequest;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CommonUtils {

    /**
     * When the intent lacks key this returns null without a lookup; otherwise the intent's whole
     * extras Bundle goes to getTypedBundleValue, so the same type check and warnings apply. caller
     * only labels the log lines.
     */
    public static Object getIntentExtra(Intent intent, String key, Class type, String caller) {
        Bundle extras;
        if (intent.hasExtra(key)) {
            extras = intent.getExtras();
        } else {
            extras = null;
        }
        return getTypedBundleValue(extras, key, type, caller);
    }

    /**
     * The value must be of exactly the given class, since getClass() is compared with ==, so a
     * subclass instance is rejected. A null bundle or missing key returns null silently; a null
     * value or a type mismatch logs a warning first. For example, a stored Long read with
     * Integer.class logs "expected java.lang.Integer, got java.lang.Long" and returns null.
     */
    public static Object getTypedBundleValue(Bundle bundle, String key, Class type, String caller) {
        Object value;
        if (bundle != null && bundle.containsKey(key)) {
            value = bundle.get(key);
            if (value == null) {
                Log.w("TaskerPlugin", caller + ": " + key + ": null value");
                return null;
            }
            if (value.getClass() == type) {
                return value;
            }

            Log.w("TaskerPlugin", caller + ": " + key + ": expected " + type.getName() + ", got " + value.getClass().getName());
        }
        return null;
    }

    /**
     * Returns FutureValues.getDone(future) only once the future reports done; an unfinished future
     * always ends in an IllegalStateException whose message embeds the future's text.
     */
    public static Object getCompletedFuture(Future future) {
        Object formatted;
        if (!future.isDone()) {
            Object[] args = new Object[1];
            args[0] = future;
            int i = 0;
            Object arg = args[0];
            if (arg != null) {
                try {
                    // The future's own toString may throw; that case is caught so the failure
                    // message can still be built.
                    formatted = arg.toString();
                } catch (Exception e) {
                    String name = arg.getClass().getName();
                    String hexString = Integer.toHexString(System.identityHashCode(arg));
                    // The fallback identity text is the class name, '@' and the hex identity hash,
                    // and the builder is sized to the exact sum of those parts.
                    StringBuilder identityBuilder = new StringBuilder(String.valueOf(name).length() + 1 + String.valueOf(hexString).length());
                    identityBuilder.append(name);
                    identityBuilder.append('@');
                    identityBuilder.append(hexString);
                    String identity = identityBuilder.toString();
                    String identityText = String.valueOf(identity);
                    // The toString failure is logged at WARNING under the fixed logger name, so it
                    // is kept even though the thrown error carries only the fallback text.
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING,
                            identityText.length() != 0 ? "Exception during lenientFormat for ".concat(identityText)
                                    : new String("Exception during lenientFormat for "), e);
                    String exceptionName = e.getClass().getName();
                    // 9 is the length of the literal parts "<", " threw " and ">", so the builder
                    // fits text such as <ClassName@1a2b threw java.lang.RuntimeException> exactly.
                    StringBuilder fallbackBuilder = new StringBuilder(((9 + String.valueOf(identity).length()) + exceptionName.length()));
                    fallbackBuilder.append("<");
                    fallbackBuilder.append(identity);
                    fallbackBuilder.append(" threw ");
                    fallbackBuilder.append(exceptionName);
                    fallbackBuilder.append(">");
                    formatted = fallbackBuilder.toString();
                }
            } else {
                formatted = "null";
            }
            args[0] = formatted;

            // Lenient "%s" substitution; leftover arguments are appended in brackets.
            String template = "Future was expected to be done: %s";
            StringBuilder messageBuilder = new StringBuilder((template.length() + 16));
            int templateStart = 0;
            // With one argument and one %s the loop runs once: indexOf finds %s at 32, right after
            // the 32-character prefix, the formatted future is appended, templateStart becomes 34,
            // the template's length, and i becomes 1.
            while (i < 1) {
                int indexOf = template.indexOf("%s", templateStart);
                if (indexOf != -1) {
                    messageBuilder.append(template, templateStart, indexOf);
                    messageBuilder.append(args[i]);
                    templateStart = indexOf + 2;
                    i++;
                } else {
                    messageBuilder.append(template, templateStart, template.length());
                    if (i < 1) {
                        messageBuilder.append(" [");
                        messageBuilder.append(args[i]);
                        for (int argIndex = i + 1; argIndex < 1; argIndex++) {
                            messageBuilder.append(", ");
                            messageBuilder.append(args[argIndex]);
                        }
                        messageBuilder.append(']');
                    }
                    throw new IllegalStateException(messageBuilder.toString());
                }
            }
            // After the loop the remaining template text is empty and i is 1, so no bracketed list
            // of extra arguments is added before the throw.
            messageBuilder.append(template, templateStart, template.length());
            if (i < 1) {
                messageBuilder.append(" [");
                messageBuilder.append(args[i]);
                for (templateStart = i + 1; templateStart < 1; templateStart++) {
                    messageBuilder.append(", ");
                    messageBuilder.append(args[templateStart]);
                }
                messageBuilder.append(']');
            }
            throw new IllegalStateException(messageBuilder.toString());
        }
        return FutureValues.getDone(future);


    }

    /**
     * Tests flag against the integer mask stored in bundle; a missing, null or non-Integer value
     * means unsupported. Capabilities 6 with flag 2 gives 2, so true; with flag 1 it gives 0, so
     * false. Because the test is > 0, an AND that leaves only the sign bit is negative and reads
     * as unsupported.
     */
    public static boolean hostSupports(int flag, Bundle bundle) {

        Integer capabilities = (Integer) getTypedBundleValue(bundle, "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", Integer.class, "hostSupports");
        if (capabilities == null || (flag & capabilities.intValue()) <= 0) {
            return false;
        }
        return true;

    }

    /**
     * The caller's list is changed: a spacer animator is inserted at index 0 before the whole list
     * is handed to playTogether.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, ArrayList animators) {
        int size = animators.size();
        long totalDuration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            // Keeps the latest end time among the animators; for (delay 100, duration 200) and
            // (delay 0, duration 250) the total is 300 ms.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        // A ValueAnimator from 0 to 0 changes no value but runs for totalDuration, so the set
        // lasts at least until its last child ends.
        Animator spacer = ValueAnimator.ofInt(0, 0);
        spacer.setDuration(totalDuration);
        animators.add(0, spacer);
        animatorSet.playTogether(animators);
    }

    public static TypedValue resolveThemeAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so a chain of references is followed to its final value; an
        // attribute the theme does not define gives null.
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Only a TYPE_INT_BOOLEAN value is read as a boolean, with nonzero data meaning true; an
     * unresolved attribute or any other type returns defaultValue.
     */
    public static boolean getThemeBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue typedValue = resolveThemeAttribute(context, attr);
        return (typedValue == null || typedValue.type != TypedValue.TYPE_INT_BOOLEAN) ? defaultValue : typedValue.data != 0;
    }

    /**
     * Unlike resolveThemeAttribute this never returns null: a missing attribute throws
     * IllegalArgumentException naming componentName and the attribute's resource name.
     */
    public static TypedValue requireThemeAttribute(int attr, Context context, String componentName) {
        TypedValue typedValue = resolveThemeAttribute(context, attr);
        if (typedValue != null) {
            return typedValue;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attr)));
    }

    /**
     * Builds the message in order: a TimeSpec from the time range, one DataOrigin per origin
     * package name, one AggregateMetricSpec per metric, then the group duration in milliseconds.
     */
    public static final AggregateGroupByDurationRequest toProto(DurationGroupRequest durationGroupRequest) {
        Guards.checkNotNullParam(durationGroupRequest, "<this>");
        MessageBuilder requestBuilder = AggregateGroupByDurationRequest.newBuilder();
        TimeRange timeRange = durationGroupRequest.timeRange;
        Guards.checkNotNullParam(timeRange, "<this>");
        MessageBuilder rangeBuilder = TimeSpec.newBuilder();
        Instant instant = timeRange.startTime;
        // Each bound is optional: a null Instant or LocalDateTime leaves that TimeSpec field unset
        // instead of writing a default.
        if (instant != null) {
            long toEpochMilli = instant.toEpochMilli();
            // copyOnWrite runs before every direct write to builder.instance, following the
            // protobuf-lite builder pattern in which the builder's instance is made its own before
            // a setter changes it.
            rangeBuilder.copyOnWrite();
            TimeSpec.setStartMillis((TimeSpec) rangeBuilder.instance, toEpochMilli);
        }
        instant = timeRange.endTime;
        if (instant != null) {
            long toEpochMilli2 = instant.toEpochMilli();
            rangeBuilder.copyOnWrite();
            TimeSpec.setEndMillis((TimeSpec) rangeBuilder.instance, toEpochMilli2);
        }
        LocalDateTime localDateTime = timeRange.localStartTime;
        if (localDateTime != null) {
            // LocalDateTime.toString gives ISO-8601 text, so local bounds travel as strings while
            // instant bounds travel as epoch milliseconds.
            String localStart = localDateTime.toString();
            rangeBuilder.copyOnWrite();
            TimeSpec.setLocalStart((TimeSpec) rangeBuilder.instance, localStart);
        }
        localDateTime = timeRange.localEndTime;
        if (localDateTime != null) {
            String localEnd = localDateTime.toString();
            rangeBuilder.copyOnWrite();
            TimeSpec.setLocalEnd((TimeSpec) rangeBuilder.instance, localEnd);
        }
        TimeSpec range = (TimeSpec) rangeBuilder.build();
        requestBuilder.copyOnWrite();
        AggregateGroupByDurationRequest.setTimeRange((AggregateGroupByDurationRequest) requestBuilder.instance, range);
        Iterable origins = durationGroupRequest.dataOrigins;
        // An empty origins iterable gives an empty list, and addAllDataOrigins then adds nothing.
        ArrayList originProtos = new ArrayList(SizeHints.of(origins));
        Iterator it = origins.iterator();
        while (it.hasNext()) {
            MessageBuilder originBuilder = DataOrigin.newBuilder();
            String packageName = ((AppOrigin) it.next()).packageName;
            originBuilder.copyOnWrite();
            DataOrigin.setPackageName((DataOrigin) originBuilder.instance, packageName);
            originProtos.add((DataOrigin) originBuilder.build());
        }
        requestBuilder.copyOnWrite();
        AggregateGroupByDurationRequest.addAllDataOrigins((AggregateGroupByDurationRequest) requestBuilder.instance, originProtos);
        Iterable metrics = durationGroupRequest.metrics;
        ArrayList metricProtos = new ArrayList(SizeHints.of(metrics));
        Iterator it2 = metrics.iterator();
        while (it2.hasNext()) {
            MetricSpec metric = (MetricSpec) it2.next();
            Guards.checkNotNullParam(metric, "<this>");
            MessageBuilder metricBuilder = AggregateMetricSpec.newBuilder();
            String text = metric.dataTypeName;
            metricBuilder.copyOnWrite();
            AggregateMetricSpec.setDataTypeName((AggregateMetricSpec) metricBuilder.instance, text);
            // The aggregation type code is turned into its name by ClientHelpers; the message
            // carries that text, not the number.
            text = androidx.activity.result.ClientHelpers.aggregationTypeName(metric.aggregationType);
            metricBuilder.copyOnWrite();
            AggregateMetricSpec.setAggregationType((AggregateMetricSpec) metricBuilder.instance, text);
            text = metric.fieldName;
            // fieldName is optional; a null name leaves that field unset in the message.
            if (text != null) {
                metricBuilder.copyOnWrite();
                AggregateMetricSpec.setFieldName((AggregateMetricSpec) metricBuilder.instance, text);
            }
            metricProtos.add((AggregateMetricSpec) metricBuilder.build());
        }
        requestBuilder.copyOnWrite();
        AggregateGroupByDurationRequest.addAllMetrics((AggregateGroupByDurationRequest) requestBuilder.instance, metricProtos);
        // Duration.toMillis throws ArithmeticException when the duration does not fit in a long
        // count of milliseconds.
        long groupMillis = durationGroupRequest.groupDuration.toMillis();
        requestBuilder.copyOnWrite();
        AggregateGroupByDurationRequest.setDurationMillis((AggregateGroupByDurationRequest) requestBuilder.instance, groupMillis);
        return (AggregateGroupByDurationRequest) requestBuilder.build();
    }
}
