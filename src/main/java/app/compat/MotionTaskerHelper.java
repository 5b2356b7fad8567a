/*
 * Turns theme attributes into interpolators and integers, maps single-bit flags to bit positions,
 * and sends a plugin completion intent back to the host that started the plugin.
 * resolveMotionEasing reads a string attribute and picks a path: an interpolator resource, a cubic
 * Bézier whose four points pass through parseControlPoint, or SVG-style path data, with
 * isFunctionCall deciding which. sendTaskerResult rebuilds the completion intent from a URI extra,
 * attaches the result, and starts a service or sends a broadcast. Before either, targetsOwnPackage
 * refuses any intent aimed back at this app. The class holds no state, so its methods can be
 * called in any order.
 */
package app.compat;

import android.animation.TimeInterpolator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import java.net.URISyntaxException;

/**
 * Static helpers for motion easing theme attributes, type flags and Tasker plugin completion.
 */
public abstract class MotionTaskerHelper {

    /** Maps a single-bit type flag to its bit position. */
    public static int bitToIndex(int flag) {
        // Only the nine powers of two from 1 to 256 are accepted. For example, 16 gives 4, while
        // 0, 3 or 512 throw.
        switch (flag) {
            case 1:   return 0;
            case 2:   return 1;
            case 4:   return 2;
            case 8:   return 3;
            case 16:  return 4;
            case 32:  return 5;
            case 64:  return 6;
            case 128: return 7;
            case 256: return 8;
            default:
                throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + flag);
        }
    }

    public static boolean isFunctionCall(String str, String function) {
        // Only the function name, its opening parenthesis and a closing parenthesis are checked,
        // not the arguments. For example, "path()" matches "path", but "paths(x)" does not.
        return str.startsWith(function + "(") && str.endsWith(")");
    }

    /** Returns the attribute's value if it resolves to a decimal integer, else the fallback. */
    public static int resolveIntAttr(Context context, int attrRes, int fallbackInt) {
        // A null value means the attribute did not resolve, and it also yields the fallback.
        TypedValue typedValue = CommonUtils.resolveThemeAttribute(context, attrRes);
        // Hex integers, booleans and other types return the fallback.
        return (typedValue == null || typedValue.type != TypedValue.TYPE_INT_DEC) ? fallbackInt : typedValue.data;
    }

    public static TimeInterpolator resolveMotionEasing(Context context, int attrResId, Interpolator fallbackInterpolator) {
        TypedValue tv = new TypedValue();
        // With resolveRefs set to true, references are followed to their final value. An attribute
        // missing from the theme returns the fallback instead of throwing.
        if (!context.getTheme().resolveAttribute(attrResId, tv, true)) {
            return fallbackInterpolator;
        }
        // Both accepted forms arrive as strings. An interpolator resource comes as its resolved
        // file path with resourceId set, and an inline curve comes as literal text.
        if (tv.type != TypedValue.TYPE_STRING) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        String str = String.valueOf(tv.string);
        if (!isFunctionCall(str, "cubic-bezier") && !isFunctionCall(str, "path")) {
            // Any string that is neither a cubic-bezier nor a path call is treated as an
            // interpolator resource and loaded through its resourceId.
            return AnimationUtils.loadInterpolator(context, tv.resourceId);
        }
        if (isFunctionCall(str, "cubic-bezier")) {
            // The offset 13 is the length of "cubic-bezier(". For example,
            // "cubic-bezier(0.4,0,0.2,1)" becomes "0.4,0,0.2,1", which splits into four parts.
            String[] split = str.substring(13, str.length() - 1).split(",");
            if (split.length != 4) {
                throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + split.length);
            }
            return interpolation.InterpolatorFactory.fromControlPoints(parseControlPoint(split, 0), parseControlPoint(split, 1), parseControlPoint(split, 2), parseControlPoint(split, 3));
        } else if (isFunctionCall(str, "path")) {
            // The offset 5 is the length of "path(", so only the path data inside the parentheses
            // is parsed.
            return interpolation.InterpolatorFactory.fromPath(PathDataUtils.createPathFromData(str.substring(5, str.length() - 1)));
        } else {
            throw new IllegalArgumentException("Invalid motion easing type: ".concat(str));
        }
    }

    /**
     * Fires the Tasker completion intent carried by the given intent, adding the result code,
     * variables and optional call URI. Returns true if the finish intent was fired.
     */
    public static boolean sendTaskerResult(Context context, Intent givingIntent, int resultCode,
            Bundle resultData, Uri updateUri) {
        boolean fired = false;
        // If the giving intent carries no completion URI, nothing is sent and false is returned.
        String completionIntentUriString =
                (String) CommonUtils.getIntentExtra(givingIntent, "net.dinglisch.android.tasker.extras.COMPLETION_INTENT", String.class, "signalFinish");
        if (completionIntentUriString != null) {
            Uri completionIntentUri = null;
            try {
                completionIntentUri = Uri.parse(completionIntentUriString);
            } catch (Exception unused) {
                Log.w("TaskerPlugin", "signalFinish: couldn't parse " + completionIntentUriString);
            }
            if (completionIntentUri != null) {
                Intent intent;
                try {
                    // "intent:" URIs carrying a component and extras are parsed.
                    intent = Intent.parseUri(completionIntentUriString, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException unused2) {
                    Log.w("TaskerPlugin", "signalFinish: bad URI: " + completionIntentUri);
                    return false;
                }
                // Clearing the selector and the URI grant flags means the intent that is sent
                // resolves by its own component or action, and grants no URI access that came from
                // the parsed URI.
                intent.setSelector(null);
                intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                try {
                    // The result extras are added after parsing, so they replace any extras of the
                    // same name that were embedded in the URI.
                    intent.putExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", resultCode);
                    intent.putExtra("net.dinglisch.android.tasker.extras.VARIABLES", resultData);
                    if (updateUri != null) {
                        intent.putExtra("net.dinglisch.android.tasker.EXTRA_RESULT_CALL_URI", updateUri);
                    }
                    // These three values are read back from the parsed intent, so they come from
                    // extras embedded in the completion URI. The service path is taken only when
                    // all three are present.
                    String pkg = (String) CommonUtils.getIntentExtra(intent, "net.dinglisch.android.tasker.EXTRA_CALL_SERVICE_PACKAGE", String.class, "signalFinish");
                    String cls = (String) CommonUtils.getIntentExtra(intent, "net.dinglisch.android.tasker.EXTRA_CALL_SERVICE", String.class, "signalFinish");
                    Boolean fg = (Boolean) CommonUtils.getIntentExtra(intent, "net.dinglisch.android.tasker.EXTRA_CALL_SERVICE_FOREGROUND", Boolean.class, "signalFinish");
                    if (pkg != null && cls != null && fg != null) {
                        intent.setComponent(new ComponentName(pkg, cls));
                        if (targetsOwnPackage(context, intent)) {
                            Log.w("TaskerPlugin", "signalFinish: completion intent targets this package: " + completionIntentUri);
                            return false;
                        }
                        // A true flag uses startForegroundService, which requires API 26 or
                        // higher.
                        if (fg) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    } else {
                        // A broadcast is checked against its explicit package, because no
                        // component is set on this path.
                        if (targetsOwnPackage(context, intent)) {
                            Log.w("TaskerPlugin", "signalFinish: completion intent targets this package: " + completionIntentUri);
                            return false;
                        }
                        context.sendBroadcast(intent);
                    }
                    fired = true;
                } catch (IllegalStateException e) {
                    // startService and startForegroundService can throw this when the app may not
                    // start services from the background. fired then stays false, and other
                    // exceptions are not caught.
                    Log.w("TaskerPlugin", "signalFinish: host was not in foreground: " + completionIntentUri, e);
                }
            }
        }
        return fired;
    }

    private static boolean targetsOwnPackage(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        // The component's package takes precedence over the intent's package. If neither is set,
        // target is null, equals returns false, and the intent is allowed.
        String target = component != null ? component.getPackageName() : intent.getPackage();
        return context.getPackageName().equals(target);
    }

    public static float parseControlPoint(String[] parts, int index) {
        // Float.parseFloat trims surrounding whitespace, so "0.4, 0" parses. Non-numeric text
        // throws NumberFormatException, and 0 and 1 themselves pass the inclusive check.
        float value = Float.parseFloat(parts[index]);
        if (value < 0.0f || value > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + value);
        }
        return value;
    }
}
