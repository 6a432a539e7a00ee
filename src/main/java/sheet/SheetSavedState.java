package sheet;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A sheet's saved state: its state (e.g. expanded, collapsed, hidden). */
public final class SheetSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(5);
    public int state;

    public SheetSavedState(Parcelable superState) {
        super(superState);
    }

    public SheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        state = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(state);
    }
}
