package list;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A list's saved state: its selected position. */
public final class ListSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(7);
    public int position;

    public ListSavedState(Parcelable superState) {
        super(superState);
    }

    public ListSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        position = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(position);
    }
}
