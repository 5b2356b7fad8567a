package androidx.lifecycle;

/** A view model; a() clears it when its store lets it go. */
public class n0_2 {
    public void a() {
    }
}
