/*
 * Deserializes many saved-state classes with one creator type, choosing the class by the kind
 * fixed at construction. Kind 0 yields the EmptyState singleton, kinds 1 to 8 each build their own
 * class, and every other value builds ScrollSavedState. Both createFromParcel overloads use the
 * same mapping; the one without a loader passes null to the constructors. newArray follows the
 * same mapping, so arrays hold the type being created. A new kind has to be added to all three
 * switches, or it falls into the ScrollSavedState default.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

import button.ButtonSavedState;

import layout.LayoutSavedState;

import list.ListSavedState;

import navigation.NavigationSavedState;

import panel.PanelSavedState;

import recycler.ScrollSavedState;

import sheet.SheetSavedState;

import widget.ControlSavedState;
import widget.WidgetSavedState;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Chooses the saved-state class; fixed for the creator's lifetime and read by each of the
     * three methods.
     */
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            case 0: {
                // Kind 0 expects the parcel to hold a null nested state. Only then is the shared
                // EmptyState instance returned, so this kind never allocates.
                Parcelable superState = parcel.readParcelable(classLoader);
                if (superState == null) {
                    return EmptyState.INSTANCE;
                }
                // A non-null nested state means the parcel was not written by an empty state, so
                // reading fails instead of dropping that data.
                throw new IllegalStateException("superState must be null");
            }
            case 1: {
                return new LayoutSavedState(parcel, classLoader);
            }
            case 2: {
                return new WidgetSavedState(parcel, classLoader);
            }
            case 3: {
                return new ControlSavedState(parcel, classLoader);
            }
            case 4: {
                return new PanelSavedState(parcel, classLoader);
            }
            case 5: {
                return new SheetSavedState(parcel, classLoader);
            }
            case 6: {
                return new ButtonSavedState(parcel, classLoader);
            }
            case 7: {
                return new ListSavedState(parcel, classLoader);
            }
            case 8: {
                return new NavigationSavedState(parcel, classLoader);
            }
            // Catches 9 and every other unlisted value, including negatives.
            default: {
                return new ScrollSavedState(parcel, classLoader);
            }
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                // A null loader makes Parcel.readParcelable use the default class loader.
                Parcelable superState = parcel.readParcelable(null);
                if (superState == null) {
                    return EmptyState.INSTANCE;
                }
                throw new IllegalStateException("superState must be null");
            }
            case 1: {
                // The saved-state constructors receive a null loader in this overload and every
                // kind below.
                return new LayoutSavedState(parcel, null);
            }
            case 2: {
                return new WidgetSavedState(parcel, null);
            }
            case 3: {
                return new ControlSavedState(parcel, null);
            }
            case 4: {
                return new PanelSavedState(parcel, null);
            }
            case 5: {
                return new SheetSavedState(parcel, null);
            }
            case 6: {
                return new ButtonSavedState(parcel, null);
            }
            case 7: {
                return new ListSavedState(parcel, null);
            }
            case 8: {
                return new NavigationSavedState(parcel, null);
            }
            default: {
                return new ScrollSavedState(parcel, null);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // The size comes from the Parcel framework; the array's elements start out null.
        switch (kind) {
            case 0: {
                return new EmptyState[size];
            }
            case 1: {
                return new LayoutSavedState[size];
            }
            case 2: {
                return new WidgetSavedState[size];
            }
            case 3: {
                return new ControlSavedState[size];
            }
            case 4: {
                return new PanelSavedState[size];
            }
            case 5: {
                return new SheetSavedState[size];
            }
            case 6: {
                return new ButtonSavedState[size];
            }
            case 7: {
                return new ListSavedState[size];
            }
            case 8: {
                return new NavigationSavedState[size];
            }
            default: {
                return new ScrollSavedState[size];
            }
        }
    }
}
