/*
 * Scroll saved state that only wraps a super state; EmptyState writes it with writeParcelable, and
 * CREATOR is ParcelableCreator(9).
 */
package recycler;

import android.os.Parcel;
import android.os.Parcelable;

import state.EmptyState;
import state.ParcelableCreator;

public final class ScrollSavedState extends EmptyState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(9);

    public ScrollSavedState(Parcelable superState) {
        super(superState);
    }

    public ScrollSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
