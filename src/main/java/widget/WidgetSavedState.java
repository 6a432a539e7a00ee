/*
 * Saved view state that carries nothing beyond its super state, by way of EmptyState. Restoring
 * goes through the shared ParcelableCreator, which is built here with 2.
 */
package widget;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class WidgetSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(2);

    public WidgetSavedState(Parcelable superState) {
        super(superState);
    }

    public WidgetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
