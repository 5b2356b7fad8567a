/*
 * Saved view state that adds one int scroll position to the superclass state. writeToParcel writes
 * the parent data and then the int, and the Parcel constructor reads them back in that same order,
 * so both must change together.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class HorizontalScrollSavedState extends View.BaseSavedState {
    public int scrollPosition;
    public static final Parcelable.Creator<HorizontalScrollSavedState> CREATOR = new androidx.activity.result.SavedStateCreator(3);

    public HorizontalScrollSavedState(Parcelable superState) {
        super(superState);
    }

    public HorizontalScrollSavedState(Parcel source) {
        super(source);
        this.scrollPosition = source.readInt();
    }

    @Override
    public final String toString() {
        return "HorizontalScrollView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " scrollPosition=" + this.scrollPosition + '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.scrollPosition);
    }
}
