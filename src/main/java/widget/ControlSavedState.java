package widget;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A control's saved state: its value. */
public final class ControlSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(3);
    public float value;

    public ControlSavedState(Parcelable superState) {
        super(superState);
    }

    public ControlSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        value = source.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(value);
    }
}
