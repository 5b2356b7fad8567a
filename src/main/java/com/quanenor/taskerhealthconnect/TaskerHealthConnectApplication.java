/*
 * Registers activity lifecycle callbacks for the whole app at startup, configured with the
 * library's default condition and callback.
 */
package com.quanenor.taskerhealthconnect;

import android.app.Application;

import config.LifecycleConfigBuilder;

import lifecycle.LifecycleCallbacks;
import lifecycle.LifecycleConfig;

public final class TaskerHealthConnectApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        LifecycleConfigBuilder builder = new LifecycleConfigBuilder();
        // Both builder fields are set before LifecycleConfig reads the builder.
        builder.condition = LifecycleConfig.DEFAULT_CONDITION;
        builder.callback = LifecycleConfig.DEFAULT_CALLBACK;
        this.registerActivityLifecycleCallbacks(new LifecycleCallbacks(new LifecycleConfig(builder)));
    }
}
