/*
 * Collects static helpers that read color state lists, drawables and complex colors from typed
 * attribute arrays and XML, and helpers that combine coroutine ExecutionContexts. The resource
 * readers share one order: a referenced resource id is loaded through ColorResources or Drawables
 * first, and the array's own getter is the fallback. The class also declares abstract hooks on
 * BaseFuture and WaiterNode that a subclass must implement.
 */
package app.compat;

import compat.Guards;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import app.attrs.TypedAttributes;

import colors.ComplexColor;

import compat.ColorResources;

import coroutines.CombineOps;
import coroutines.EmptyExecutionContext;
import coroutines.ExecutionContext;
import coroutines.InterceptorKey;
import coroutines.ResumeHandle;

import dispatch.BackgroundDispatcher;

import folds.ElementCopier;

import frames.StackFrame;

import futures.BaseFuture;
import futures.ListenerNode;
import futures.WaiterNode;

import refs.ValueHolder;

import tasks.ContextChecks;
import tasks.Scope;
import tasks.SharedDispatchers;
import tasks.UndispatchedKeys;

import org.xmlpull.v1.XmlPullParser;

public abstract class ResourceContextUtils {

    /**
     * A reference to a color resource is loaded with ColorResources.load; a literal color, an id
     * of 0, or a failed load falls back to the array's getColorStateList, which can return null
     * for an undefined index.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResources.load(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same order as resolveColorStateList, reading from TypedAttributes instead of a platform
     * TypedArray.
     */
    public static ColorStateList resolveColorStateListCompat(Context context, TypedAttributes typedAttributes, int index) {
        if (typedAttributes.hasValue(index)) {
            int resourceId = typedAttributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResources.load(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedAttributes.getColorStateList(index);
    }

    /**
     * Same fallback order for drawables: Drawables.load on the referenced id first, then
     * typedArray.getDrawable.
     */
    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = Drawables.load(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Three outcomes: no android-namespace attribute named attrName in the parser gives a
     * ComplexColor with color 0; a plain color value gives one holding that color; anything else
     * is inflated from its resource id, and a failed or null inflation also ends with color 0.
     */
    public static ComplexColor inflateComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String attrName, int index) {
        if (hasAndroidAttribute(xmlPullParser, attrName)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(index, typedValue);
            int type = typedValue.type;
            // Plain color ints are used as they are.
            if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
                Resources resources = typedArray.getResources();
                int resourceId = typedArray.getResourceId(index, 0);
                ComplexColor complexColor;
                try {
                    complexColor = ComplexColor.inflate(resources, resourceId, theme);
                } catch (Exception e) {
                    Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                    complexColor = null;
                }
                if (complexColor != null) {
                    return complexColor;
                }
            } else {
                return new ComplexColor(null, null, typedValue.data);
            }
        }
        return new ComplexColor(null, null, 0);
    }

    public static boolean hasAndroidAttribute(XmlPullParser xmlPullParser, String attrName) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * The threshold is inclusive: a font scale of 1.3 counts as large, 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Merges the scope's context with added. Only when either side holds a copyable element, found
     * by folding with ContextChecks.HAS_COPYABLE, does the merge go through ElementCopier and
     * COPY_ELEMENTS; otherwise it is a plain plus.
     */
    public static final ExecutionContext combineContexts(Scope scope, ExecutionContext added) {
        ExecutionContext current = scope.getContext();
        Boolean initial = Boolean.FALSE;
        ContextChecks hasCopyable = ContextChecks.HAS_COPYABLE;
        boolean currentHasCopyable = ((Boolean) current.fold(initial, hasCopyable)).booleanValue();
        boolean addedHasCopyable = ((Boolean) added.fold(initial, hasCopyable)).booleanValue();
        ExecutionContext combined;
        if (!currentHasCopyable && !addedHasCopyable) {
            combined = current.plus(added);
        } else {
            // Copyable elements are merged one by one instead of a plain plus.
            ValueHolder holder = new ValueHolder();
            holder.value = added;
            EmptyExecutionContext empty = EmptyExecutionContext.INSTANCE;
            ExecutionContext folded = (ExecutionContext) current.fold(empty, new ElementCopier(holder, true, 1));
            if (addedHasCopyable) {
                holder.value = ((ExecutionContext) holder.value).fold(empty, ContextChecks.COPY_ELEMENTS);
            }
            combined = folded.plus((ExecutionContext) holder.value);
        }
        BackgroundDispatcher dispatcher = SharedDispatchers.DEFAULT;
        // SharedDispatchers.DEFAULT is added only when the result has no InterceptorKey element
        // and is not that dispatcher itself, so an interceptor already present is kept.
        if (combined == dispatcher || combined.get(InterceptorKey.INSTANCE) != null) {
            return combined;
        }
        return combined.plus(dispatcher);
    }

    public static TypedArray obtainStyledAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        // Without a theme, attributes come from resources alone and theme attributes stay
        // unresolved; with one, no default style attribute or style resource is applied. The
        // caller owns the returned TypedArray and must recycle it.
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    public static ExecutionContext plusContext(ExecutionContext base, ExecutionContext context) {
        Guards.checkNotNullParam(context, "context");
        // Folding starts from base and adds each element of context with CombineOps.PLUS; the
        // empty context short-circuits and returns base unchanged.
        return context != EmptyExecutionContext.INSTANCE ? (ExecutionContext) context.fold(base, CombineOps.PLUS) : base;
    }

    public static final void trimStackTrace(ResumeHandle continuation, ExecutionContext context) {
        if (continuation instanceof StackFrame) {
            if (context.get(UndispatchedKeys.MARKER) != null) {
                StackFrame frame = (StackFrame) continuation;
                do {
                    frame = frame.caller();
                } while (frame != null);
            }
        }
    }

    /**
     * Abstract hooks with no implementation here: each cas method takes the expected and the
     * update value and reports success as a boolean, while putNext and putThread set a
     * WaiterNode's link and thread.
     */
    public abstract boolean casListeners(BaseFuture future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(BaseFuture future, Object expect, Object update);

    public abstract boolean casWaiters(BaseFuture future, WaiterNode expect, WaiterNode update);

    public abstract void putNext(WaiterNode waiter, WaiterNode next);

    public abstract void putThread(WaiterNode waiter, Thread thread);
}
