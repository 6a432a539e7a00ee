package button;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A button's saved state: whether it is checked. */
public final class ButtonSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(6);
    public boolean checked;

    public ButtonSavedState(Parcelable superState) {
        super(superState);
    }

    public ButtonSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        checked = source.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(checked ? 1 : 0);
    }
}
