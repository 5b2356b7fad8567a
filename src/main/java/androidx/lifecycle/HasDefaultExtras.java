package androidx.lifecycle;

import app.viewmodel.Extras;

/** An owner with default creation extras. */
public interface HasDefaultExtras {
    Extras getDefaultExtras();
}
