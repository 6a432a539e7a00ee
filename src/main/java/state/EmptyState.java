package state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The base saved state: it holds the state of the class above (superState). INSTANCE is the one
 * without; a state made over INSTANCE keeps null, and one read without a super state gets INSTANCE.
 */
public class EmptyState implements Parcelable {
    public static final EmptyState INSTANCE = new EmptyState();
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(0);
    public final Parcelable superState;

    private EmptyState() {
        superState = null;
    }

    public EmptyState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = superState == INSTANCE ? null : superState;
    }

    public EmptyState(Parcel source, ClassLoader loader) {
        Parcelable state = source.readParcelable(loader);
        superState = state == null ? INSTANCE : state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
