/*
 * Layout saved state with no fields beyond the EmptyState super state; EmptyState does both
 * writing and reading, and CREATOR uses ParcelableCreator(1).
 */
package layout;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class LayoutSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(1);

    public LayoutSavedState(Parcelable superState) {
        super(superState);
    }

    public LayoutSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
