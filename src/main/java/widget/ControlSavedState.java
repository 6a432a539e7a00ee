/*
 * Saved view state that carries nothing beyond its super state, by way of EmptyState. Restoring
 * goes through the shared ParcelableCreator, which is built here with 3.
 */
package widget;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class ControlSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(3);

    public ControlSavedState(Parcelable superState) {
        super(superState);
    }

    public ControlSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
