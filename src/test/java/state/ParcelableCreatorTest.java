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
    private static <T extends EmptyState> T copy(T state) throws Exception {
        var creator = (Parcelable.ClassLoaderCreator<?>)
                state.getClass().getField("CREATOR").get(null);
        Parcel p = Parcel.obtain();
        state.writeToParcel(p, 0);
        state.writeToParcel(p, 0);
        p.setDataPosition(0);
        assertSame(state.getClass(), creator.createFromParcel(p).getClass());
        return (T) creator.createFromParcel(p, null);
    }

    @Test
    public void eachStateRoundTripsByItsCreator() throws Exception {
        var a = new LayoutSavedState(INSTANCE);
        a.state = 3;
        assertEquals(3, copy(a).state);
        assertSame(INSTANCE, copy(a).superState);
        var b = new WidgetSavedState(INSTANCE);
        b.expanded = true;
        assertTrue(copy(b).expanded);
        var c = new ControlSavedState(INSTANCE);
        c.value = 0.5f;
        assertEquals(0.5f, copy(c).value, 0f);
        var d = new PanelSavedState(INSTANCE);
        d.open = true;
        assertTrue(copy(d).open);
        var e = new ButtonSavedState(INSTANCE);
        e.checked = true;
        assertTrue(copy(e).checked);
        var f = new NavigationSavedState(INSTANCE);
        f.selectedItemId = 7;
        assertEquals(7, copy(f).selectedItemId);
        var g = new ScrollSavedState(INSTANCE);
        g.scrollPosition = 9;
        assertEquals(9, copy(g).scrollPosition);
        var i = new SheetSavedState(INSTANCE);
        i.state = 4;
        var h = new ListSavedState(i);
        h.position = 5;
        assertEquals(5, copy(h).position);
        assertEquals(4, ((SheetSavedState) copy(h).superState).state);
    }

    @Test
    public void emptyStateCreatorGivesInstanceOnly() {
        Parcel p = Parcel.obtain();
        p.writeParcelable(null, 0);
        p.writeParcelable(new Bundle(), 0);
        p.setDataPosition(0);
        assertSame(INSTANCE, EmptyState.CREATOR.createFromParcel(p));
        assertThrows(IllegalStateException.class, () -> EmptyState.CREATOR.createFromParcel(p));
    }
}
