/*
 * Reads a plugin's configuration from the bundle extra an intent carries and wraps it in a
 * PluginInput, creating that bundle on the intent when it is absent. Also holds view helpers: a
 * check that a state set is enabled and being interacted with, and a suppressLayout call that
 * degrades on older platform versions. The static suppressLayoutAvailable flag is shared by every
 * caller.
 */
package app.compat;

import compat.Guards;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import builders.Factories;
import tasker.InputInfos;
import tasker.PluginInput;

public abstract class TaskerIntentUtils {
    /**
     * The config object is initialState when the bundle says it was not configured before; it is a
     * fresh instance of inputClass when it was, or when initialState is null. With no intent that
     * condition is false, so initialState is used if present and the PluginInput gets no
     * InputInfos.
     */
    public static final PluginInput loadPluginState(Context context, Intent intent, Class inputClass, Object initialState) {
        Guards.checkNotNullParam(context, "context");
        Guards.checkNotNullParam(inputClass, "inputClass");

        Object rawConfig;
        if (intent == null) {
            rawConfig = (Boolean.valueOf(intent != null && getLocaleBundle(intent)
                    .getBoolean("net.dinglisch.android.tasker.extras.EXTRA_WAS_CONFIGURED_BEFORE",
                            false))).booleanValue()
                    ? Instances.create(inputClass)
                    : (initialState != null)
                        ? initialState
                        : Instances.create(inputClass);
            PluginInput pluginInput = new PluginInput(rawConfig);
            return pluginInput;
        }

        // Reading the bundle stores an empty one on the intent when none was there, so this call
        // can change the intent.
        Bundle localeBundle = getLocaleBundle(intent);
        int pluginMeta = InputInfos.DEFAULT_FLAGS;

        rawConfig = (!(getLocaleBundle(intent)
                .getBoolean("net.dinglisch.android.tasker.extras.EXTRA_WAS_CONFIGURED_BEFORE", false)))
                ? ((initialState != null) ? initialState : Instances.create(inputClass))
                : Instances.create(inputClass);

        // The InputInfos are built by Factories.createInputs from the chosen config and the
        // bundle's contents.
        InputInfos inputs = Factories.createInputs(context, rawConfig, localeBundle);
        PluginInput pluginInput = new PluginInput(rawConfig, inputs);
        return pluginInput;

    }

    /**
     * Never returns null: a missing bundle extra is replaced by a new empty Bundle that is also
     * put on the intent, so later reads get that same object.
     */
    public static final Bundle getLocaleBundle(Intent intent) {
        Guards.checkNotNullParam(intent, "<this>");
        Bundle bundleExtra = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (bundleExtra == null) {
            bundleExtra = new Bundle();
            intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundleExtra);
        }
        return bundleExtra;
    }

    /**
     * Starts true and is set false after the first NoSuchMethodError, so later calls below API 29
     * skip the attempt.
     */
    public static boolean suppressLayoutAvailable = true;

    /**
     * True only when states holds state_enabled and at least one of state_focused, state_pressed and
     * state_hovered; order does not matter.
     */
    public static boolean isActiveState(int[] states) {
        boolean enabled = false;
        boolean interacting = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                interacting = true;
            }
        }
        return enabled && interacting;
    }

    public static void suppressLayoutCompat(ViewGroup viewGroup, boolean suppress) {
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 29 suppressLayout is public and called directly; on older versions the same
        // call is tried and quietly dropped once the method turns out to be missing.
        if (sdkInt >= 29) {
            viewGroup.suppressLayout(suppress);
        } else if (suppressLayoutAvailable) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError unused) {
                suppressLayoutAvailable = false;
            }
        }
    }
}
