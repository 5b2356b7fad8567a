/*
 * Parses path data strings made of command letters and numbers into arrays of PathSegment, each a
 * command character with its float parameters, and turns them into an android.graphics.Path
 * through PathSegment.applyToPath. sameSegmentTypes and deepCopyPathData work on those arrays,
 * with copyOfFloats as the shared array copier. The rest are separate helpers: logging that writes
 * only when the tag's level is loggable, and small operations on coroutine ExecutionContext
 * elements, where minusKey and plusElement build new contexts and handleCoroutineException routes
 * a failure to a handler in the context or to CoroutineFailures.report.
 */
package app.compat;

import compat.Guards;

import android.graphics.Path;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.EmptyExecutionContext;
import coroutines.ExecutionContext;

import handlers.ContextExceptionHandler;

import tasks.ExceptionHandler;
import tasks.ExceptionHandlerKeys;

import vector.PathSegment;

import java.util.ArrayList;

public abstract class PathDataUtils {
    /**
     * True only when both arrays are non-null, equally long, and each pair of segments shares its
     * command character and parameter count; values are not compared. So M1,2 L3,4 matches M5,6
     * L7,8 but not M5,6 l7,8.
     */
    public static boolean sameSegmentTypes(PathSegment[] first, PathSegment[] second) {
        if (first == null || second == null || first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; i++) {
            if (first[i].type != second[i].type || first[i].params.length != second[i].params.length) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies into a fresh array of newLength: a shorter length truncates and a longer one pads
     * with 0f. Source {1, 2, 3} gives {1, 2} for length 2 and {1, 2, 3, 0, 0} for length 5; a
     * negative length throws IllegalArgumentException.
     */
    public static float[] copyOfFloats(float[] source, int newLength) {
        if (newLength >= 0) {
            int length = source.length;
            if (length >= 0) {
                float[] copy = new float[newLength];
                System.arraycopy(source, 0, copy, 0, Math.min(newLength, length));
                return copy;
            }
            throw new ArrayIndexOutOfBoundsException();
        }
        throw new IllegalArgumentException();
    }

    /**
     * Null input returns null and an empty string an empty array. The string is cut before each
     * command letter, and each piece becomes one segment whose first character is the command and
     * whose remaining text is parsed as numbers.
     */
    public static PathSegment[] parsePathData(String pathData) {
        if (pathData == null) {
            return null;
        }
        ArrayList segments = new ArrayList();
        int start = 0;
        int end;
        // end starts one past start because the character at start is the current piece's command
        // and must not end that piece.
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter; 'e'/'E' are exponents, not commands.
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                // (c - 'Z') * (c - 'A') <= 0 holds exactly for 'A'..'Z', and the second product for
                // 'a'..'z'.
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            // Trace for M1,2L3,4z: the first cut is at the L (index 4), giving M1,2; the next is
            // at z (index 8), giving L3,4; the loop then stops at the string's length, leaving z
            // for the tail step below.
            String trim = pathData.substring(start, end).trim();
            if (trim.length() > 0) {
                float[] values;
                if (trim.charAt(0) != 'z' && trim.charAt(0) != 'Z') {
                    try {
                        // The token's length bounds how many numbers it can hold, so parsed never
                        // overflows; copyOfFloats trims it to count afterwards.
                        float[] parsed = new float[trim.length()];
                        int length = trim.length();
                        int count = 0;
                        // Index 0 holds the command letter, so numbers start at 1.
                        int numberStart = 1;
                        while (numberStart < length) {
                            // Per-number state: prevExponent marks a preceding e or E so that a
                            // following minus stays in the exponent, as in 1e-5, and seenDot lets
                            // a second dot begin a new number.
                            boolean prevExponent = false;
                            boolean seenDot = false;
                            boolean foundSeparator = false;
                            boolean separatorStartsNumber = false;
                            int numberEnd;
                            for (numberEnd = numberStart; numberEnd < trim.length(); numberEnd++) {
                                char c = trim.charAt(numberEnd);
                                if (c != ' ') {
                                    if (c != 'E' && c != 'e') {
                                        switch (c) {
                                            case ',':
                                                prevExponent = false;
                                                foundSeparator = true;
                                                break;
                                            case '-':
                                                // A minus not following an exponent starts a new number.
                                                if (numberEnd != numberStart && !prevExponent) {
                                                    prevExponent = false;
                                                    foundSeparator = true;
                                                    separatorStartsNumber = true;
                                                    break;
                                                }
                                                prevExponent = false;
                                                break;
                                            case '.':
                                                // A second dot starts a new number.
                                                if (!seenDot) {
                                                    prevExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                prevExponent = false;
                                                foundSeparator = true;
                                                separatorStartsNumber = true;
                                                break;
                                            default:
                                                prevExponent = false;
                                                break;
                                        }
                                    } else {
                                        prevExponent = true;
                                    }
                                } else {
                                    // Spaces and commas end the number and are skipped, because
                                    // numberStart later moves past them.
                                    prevExponent = false;
                                    foundSeparator = true;
                                }
                                if (foundSeparator) {
                                    break;
                                }
                            }
                            // Empty stretches, such as the space after the comma in "1, 2", add
                            // nothing.
                            if (numberStart < numberEnd) {
                                parsed[count] = Float.parseFloat(trim.substring(numberStart, numberEnd));
                                count++;
                            }
                            // When a minus or a second dot ended the number, that character
                            // belongs to the next one, so scanning resumes on it: L3-4 gives 3 and
                            // -4, and M.5.5 gives 0.5 and 0.5.
                            if (separatorStartsNumber) {
                                numberStart = numberEnd;
                            } else {
                                numberStart = numberEnd + 1;
                            }
                        }
                        values = copyOfFloats(parsed, count);
                    } catch (NumberFormatException e) {
                        // A malformed number is reported with its whole token, for instance L1.2e
                        // fails as error in parsing "L1.2e".
                        throw new RuntimeException("error in parsing \"" + trim + "\"", e);
                    }
                } else {
                    // z and Z take no parameters, so any text after the letter is not parsed.
                    values = new float[0];
                }
                char type = trim.charAt(0);
                PathSegment segment = new PathSegment();
                segment.type = type;
                segment.params = values;
                segments.add(segment);
            }
            start = end;
        }
        // The loop does not reach a final piece that is one character long, so it is added here
        // with no parameters: the trailing z of M1,2L3,4z, or the whole input z. The start <
        // length check keeps an empty string from adding a segment.
        if (end - start == 1 && start < pathData.length()) {
            char type = pathData.charAt(start);
            PathSegment segment = new PathSegment();
            segment.type = type;
            segment.params = new float[0];
            segments.add(segment);
        }
        return (PathSegment[]) segments.toArray(new PathSegment[segments.size()]);
    }

    /**
     * Parse errors surface from parsePathData unwrapped; only failures while applying segments are
     * wrapped with the full path data. Null data returns null, not an empty Path.
     */
    public static Path createPathFromData(String pathData) {
        Path path = new Path();
        PathSegment[] segments = parsePathData(pathData);
        if (segments == null) {
            return null;
        }
        try {
            PathSegment.applyToPath(segments, path);
            return path;
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing " + pathData, e);
        }
    }

    /**
     * Writes only when the tag is loggable at DEBUG; message goes through Guards first, whether or
     * not anything is logged.
     */
    public static final void logDebug(String tag, String message) {
        Guards.checkNotNullParam(message, "message");
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    /**
     * Every segment and parameter array in the result is newly created, so changing the copy
     * leaves source untouched; null input returns null.
     */
    public static PathSegment[] deepCopyPathData(PathSegment[] source) {
        if (source == null) {
            return null;
        }
        PathSegment[] copy = new PathSegment[source.length];
        for (int i = 0; i < source.length; i++) {
            PathSegment segment = new PathSegment();
            segment.type = source[i].type;
            segment.params = copyOfFloats(source[i].params, source[i].params.length);
            copy[i] = segment;
        }
        return copy;
    }
    /**
     * logError, logErrorWithThrowable and logWarning all write under the ServiceConnection tag and
     * skip the call when that level is not loggable.
     */
    public static final void logError(String message) {
        Guards.checkNotNullParam(message, "message");
        if (Log.isLoggable("ServiceConnection", Log.ERROR)) {
            Log.e("ServiceConnection", message);
        }
    }

    public static final void logErrorWithThrowable(String message, Exception exception) {
        if (Log.isLoggable("ServiceConnection", Log.ERROR)) {
            Log.e("ServiceConnection", message, exception);
        }
    }

    /**
     * Returns element itself when its key equals key, otherwise null, so a single element serves
     * as a one-entry context lookup.
     */
    public static ContextElement getElementIfKeyMatches(ContextElement element, ContextKey key) {
        Guards.checkNotNullParam(key, "key");
        if (Checks.areEqual(element.getKey(), key)) {
            return element;
        } else {
            return null;
        }
    }

    /**
     * A handler found under ExceptionHandlerKeys.KEY takes the exception and nothing else runs;
     * without one the exception goes to CoroutineFailures.report.
     */
    public static final void handleCoroutineException(ExecutionContext context, Throwable exception) {
        try {
            ExceptionHandler handler = (ExceptionHandler) context.get(ExceptionHandlerKeys.KEY);
            if (handler != null) {
                ContextExceptionHandler contextHandler = (ContextExceptionHandler) handler;
                contextHandler.handle(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            if (exception != handlerError) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                Checks.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            CoroutineFailures.report(context, exception);
            return;
        }
        CoroutineFailures.report(context, exception);
    }

    /**
     * Removing an element's own key leaves the empty context; any other key returns the element
     * unchanged.
     */
    public static ExecutionContext minusKey(ContextElement element, ContextKey key) {
        Guards.checkNotNullParam(key, "key");
        return Checks.areEqual(element.getKey(), key) ? EmptyExecutionContext.INSTANCE : element;
    }

    public static void walkParentChain(View view, EditorInfo editorInfo, InputConnection inputConnection) {
        if (inputConnection != null && editorInfo.hintText == null) {
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                parent = parent.getParent();
            }
        }
    }

    /**
     * Treats element as the base and folds context onto it through
     * ResourceContextUtils.plusContext, so an empty context returns element as it is.
     */
    public static ExecutionContext plusElement(ContextElement element, ExecutionContext context) {
        Guards.checkNotNullParam(context, "context");
        return ResourceContextUtils.plusContext(element, context);
    }


    public static final void logWarning(String message, Exception exception) {
        Guards.checkNotNullParam(message, "message");
        if (Log.isLoggable("ServiceConnection", Log.WARN)) {
            Log.w("ServiceConnection", message, exception);
        }
    }
}
