package config;

import lifecycle.LifecycleConfig;

/** The settings that a LifecycleConfig is built from. */
public final class LifecycleConfigBuilder {
    public LifecycleConfig.Condition condition;
    public LifecycleConfig.Callback callback;
}
