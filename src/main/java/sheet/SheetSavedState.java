/*
 * Sheet saved state: no fields of its own, the super state parcelled by EmptyState, CREATOR a
 * ParcelableCreator given 5.
 */
package sheet;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class SheetSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(5);

    /**
     * Rejects a null super state with IllegalArgumentException.
     */
    public SheetSavedState(Parcelable superState) {
        super(superState);
    }

    public SheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
