package androidx.health.platform.client.proto;

/** Builds a message: c() before each change copies a message that a() has built already. */
public final class g0_2 {
    public i0_2 b;
    private boolean built;

    public g0_2(i0_2 message) {
        this.b = message;
    }

    public void c() {
        if (built) {
            b = b.copy();
            built = false;
        }
    }

    public i0_2 a() {
        built = true;
        return b;
    }
}
