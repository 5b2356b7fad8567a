package androidx.emoji2.text;

import app.concurrent.ThreadConfig;

import java.util.concurrent.ThreadFactory;

/** Thread factories; type 1 names its threads and sets their priority from a ThreadConfig. */
public final class ConfiguredThreadFactory implements ThreadFactory {
    public final int type;
    public final Object config;

    public ConfiguredThreadFactory(int type, Object config) {
        this.type = type;
        this.config = config;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Type 1 is the only type.
        ThreadConfig threadConfig = (ThreadConfig) config;
        Thread thread = new Thread(runnable, threadConfig.name);
        thread.setPriority(threadConfig.priority);
        return thread;
    }
}
