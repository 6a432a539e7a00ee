package navigation;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A navigation view's saved state: the id of its selected item. */
public final class NavigationSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(8);
    public int selectedItemId;

    public NavigationSavedState(Parcelable superState) {
        super(superState);
    }

    public NavigationSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        selectedItemId = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(selectedItemId);
    }
}
