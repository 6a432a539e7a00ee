/*
 * Carries only the wrapped super state; the Parcel constructor lets EmptyState read it back, and
 * CREATOR is ParcelableCreator(7).
 */
package list;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class ListSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(7);

    public ListSavedState(Parcelable superState) {
        super(superState);
    }

    public ListSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
