/*
 * Makes HorizontalScrollSavedState objects from a Parcel, and arrays of them, for the Parcelable
 * machinery that restores saved view state.
 */
package androidx.activity.result;

import android.os.Parcel;
import android.os.Parcelable;

import app.widget.HorizontalScrollSavedState;

/** Parcelable creators; type 3 makes HorizontalScrollSavedState. */
@SuppressWarnings("rawtypes")
public final class SavedStateCreator implements Parcelable.Creator {
    public final int type;

    public SavedStateCreator(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new HorizontalScrollSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The array's element type is HorizontalScrollSavedState, so callers can cast it to that
        // array type.
        return new HorizontalScrollSavedState[size];
    }
}
