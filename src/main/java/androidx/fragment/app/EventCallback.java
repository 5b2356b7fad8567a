package androidx.fragment.app;

/** A registered callback; handler.handle() tells whether it handled the event. */
public final class EventCallback {
    public final Handler handler;

    public EventCallback(Handler handler) {
        this.handler = handler;
    }

    public interface Handler {
        boolean handle();
    }
}
