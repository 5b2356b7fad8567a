package app.concurrent;

/** The name and priority of a pool's threads. */
public final class ThreadConfig {
    public final String name;
    public final int priority;

    public ThreadConfig(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}
