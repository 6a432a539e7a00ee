package recycler;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A scrolling view's saved state: its scroll position. */
public final class ScrollSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(9);
    public int scrollPosition;

    public ScrollSavedState(Parcelable superState) {
        super(superState);
    }

    public ScrollSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        scrollPosition = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(scrollPosition);
    }
}
