package androidx.lifecycle;

import app.viewmodel.Extras;

/** Creates view models. */
public interface ViewModelFactory {
    <T extends BaseViewModel> T create(Class<T> modelClass, Extras extras);

    <T extends BaseViewModel> T create(Class<T> modelClass);
}
