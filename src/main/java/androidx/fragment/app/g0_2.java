package androidx.fragment.app;

/** A registered callback; a.o() tells whether it handled the event. */
public final class g0_2 {
    public final Handler a;

    public g0_2(Handler a) {
        this.a = a;
    }

    public interface Handler {
        boolean o();
    }
}
