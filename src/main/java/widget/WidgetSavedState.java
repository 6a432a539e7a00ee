package widget;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

/** A widget's saved state: whether it is expanded. */
public final class WidgetSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(2);
    public boolean expanded;

    public WidgetSavedState(Parcelable superState) {
        super(superState);
    }

    public WidgetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        expanded = source.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(expanded ? 1 : 0);
    }
}
