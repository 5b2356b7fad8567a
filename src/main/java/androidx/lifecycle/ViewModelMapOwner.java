package androidx.lifecycle;

/** Owns a view model map. */
public interface ViewModelMapOwner {
    ViewModelMap getViewModelMap();
}
