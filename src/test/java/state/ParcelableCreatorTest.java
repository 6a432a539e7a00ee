/*
 * Checks that each saved-state class rebuilds through its own public CREATOR with its superState
 * kept as EmptyState.INSTANCE, including a list state nested over a sheet state, and that
 * EmptyState's creator gives only INSTANCE.
 */
package state;

import static org.junit.Assert.*;
import static state.EmptyState.INSTANCE;

import android.os.Bundle;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableCreatorTest {
    /**
     * The state is written twice so that each creator overload can read one copy from the same
     * parcel; the plain read checks the exact class, and the class-loader read is returned.
     */
    private static <T extends EmptyState> T copy(T state) throws Exception {
        var creator = (Parcelable.ClassLoaderCreator<?>)
                state.getClass().getField("CREATOR").get(null);
        Parcel p = Parcel.obtain();
        state.writeToParcel(p, 0);
        state.writeToParcel(p, 0);
        p.setDataPosition(0);
        assertSame(state.getClass(), creator.createFromParcel(p).getClass());
        // This cast is unchecked, but the class was verified on the read just before.
        return (T) creator.createFromParcel(p, null);
    }

    @Test
    public void eachStateRoundTripsByItsCreator() throws Exception {
        for (EmptyState state : new EmptyState[]{new LayoutSavedState(INSTANCE), new WidgetSavedState(INSTANCE),
                new ControlSavedState(INSTANCE), new PanelSavedState(INSTANCE), new ButtonSavedState(INSTANCE),
                new NavigationSavedState(INSTANCE), new ScrollSavedState(INSTANCE)}) {
            assertSame(INSTANCE, copy(state).superState);
        }
        // The inner sheet state must survive inside the list state with its own superState intact.
        ListSavedState nested = copy(new ListSavedState(new SheetSavedState(INSTANCE)));
        assertSame(INSTANCE, ((SheetSavedState) nested.superState).superState);
    }

    @Test
    public void emptyStateCreatorGivesInstanceOnly() {
        Parcel p = Parcel.obtain();
        // A null record reads back as INSTANCE, while a record holding a Bundle makes the creator
        // throw IllegalStateException.
        p.writeParcelable(null, 0);
        p.writeParcelable(new Bundle(), 0);
        p.setDataPosition(0);
        assertSame(INSTANCE, EmptyState.CREATOR.createFromParcel(p));
        assertThrows(IllegalStateException.class, () -> EmptyState.CREATOR.createFromParcel(p));
    }
}
