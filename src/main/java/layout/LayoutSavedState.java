package layout;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A layout's saved state: its state. */
public final class LayoutSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(1);
    public int state;

    public LayoutSavedState(Parcelable superState) {
        super(superState);
    }

    public LayoutSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        state = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(state);
    }
}
