/*
 * Button saved state adding nothing of its own: EmptyState parcels the super state, and CREATOR is
 * a ParcelableCreator built with 6.
 */
package button;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class ButtonSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(6);

    public ButtonSavedState(Parcelable superState) {
        super(superState);
    }

    public ButtonSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
