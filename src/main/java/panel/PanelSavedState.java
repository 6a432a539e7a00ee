/*
 * Panel saved state with no fields of its own; CREATOR is ParcelableCreator(4).
 */
package panel;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class PanelSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(4);

    public PanelSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * A parcel holding a null super state reads back as EmptyState.INSTANCE.
     */
    public PanelSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
