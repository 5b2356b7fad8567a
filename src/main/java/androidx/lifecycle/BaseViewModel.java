package androidx.lifecycle;

/** A view model; onCleared() runs when its store lets it go. */
public class BaseViewModel {
    public void onCleared() {
    }
}
