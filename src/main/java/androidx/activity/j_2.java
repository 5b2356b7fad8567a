package androidx.activity;

/** Runnables of the app's widgets; type 4 is ListViewAutoScroller's scroll step. */
public final class j_2 implements Runnable {
    public final int type;
    public final Object target;

    public j_2(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("TODO");
    }
}
