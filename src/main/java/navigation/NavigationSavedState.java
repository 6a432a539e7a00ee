/*
 * Navigation saved state holding just the super state; CREATOR is ParcelableCreator(8).
 */
package navigation;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class NavigationSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(8);

    /**
     * Throws on null; passing EmptyState.INSTANCE stores a null super state.
     */
    public NavigationSavedState(Parcelable superState) {
        super(superState);
    }

    public NavigationSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
