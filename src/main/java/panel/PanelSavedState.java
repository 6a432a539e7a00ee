package panel;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A panel's saved state: whether it is open. */
public final class PanelSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(4);
    public boolean open;

    public PanelSavedState(Parcelable superState) {
        super(superState);
    }

    public PanelSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        open = source.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(open ? 1 : 0);
    }
}
