/*
 * Checks a Chip's accessibility node provider under Robolectric. The close icon appears as virtual
 * view 1 beside the chip body, view 0, with its own description, bounds, click handling, focus and
 * events. The test also checks that font callbacks refresh the chip's text and width. chip()
 * builds every fixture in a fresh activity with touch exploration on, inside a parent that records
 * each sent event as "type:description".
 */
package accessibility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import chip.support.FontCallback;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Actions: 1/2 focus/clear, 16 click, 64/128 accessibility focus/clear.
@RunWith(RobolectricTestRunner.class)
public class ChipAccessibilityTest {
    /**
     * The close icon's default description is built from the chip text, here Tag.
     */
    private static final String CLOSE = "Удалить Tag";
    private final List<String> sent = new ArrayList<>();
    private AccessibilityManager am;
    private int clicks;

    private Chip chip() {
        var a = Robolectric.buildActivity(Activity.class).setup().get();
        am = a.getSystemService(AccessibilityManager.class);
        // Touch exploration has to be on for accessibility-focus actions to succeed; the focus
        // test turns it off to see action 64 refused.
        shadowOf(am).setEnabled(true);
        shadowOf(am).setTouchExplorationEnabled(true);
        // The parent records each event a child sends instead of dispatching it, so sent lists
        // exactly what the chip reported.
        FrameLayout parent = new FrameLayout(a) {
            @Override
            public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent e) {
                return sent.add(e.getEventType() + ":" + e.getContentDescription());
            }
        };
        var chip = new Chip(a);
        chip.setText("Tag");
        chip.chipDrawable.closeIconVisible = true;
        chip.onCloseIconClickListener = v -> clicks++;
        parent.addView(chip);
        // A 200 by 50 layout places the close icon at x 150 to 200, as the bounds below expect.
        chip.layout(0, 0, 200, 50);
        // Events from construction and layout are dropped, so each test sees only its own.
        sent.clear();
        return chip;
    }

    @Test
    public void closeIconIsClickableVirtualView() {
        var chip = chip();
        var p = chip.getAccessibilityNodeProvider();
        // Id 1 is the close icon's virtual view; -1, used below, asks for the host node.
        var close = p.createAccessibilityNodeInfo(1);
        assertEquals(CLOSE, close.getContentDescription());
        Rect bounds = new Rect();
        close.getBoundsInParent(bounds);
        assertEquals(new Rect(150, 0, 200, 50), bounds);
        assertTrue(close.isClickable());
        // Clicking node 1 sends one type-1 (clicked) event for the icon and runs the close
        // listener.
        assertTrue(p.performAction(1, 16, null));
        assertEquals(List.of("1:" + CLOSE), sent);
        // Clicking the body checks the chip, while clicks stays at 1, so the listener ran for the
        // icon only.
        p.performAction(0, 16, null);
        assertTrue(chip.isChecked());
        assertEquals(1, clicks);

        chip.closeIconContentDescription = "Close";
        assertEquals("Close", p.createAccessibilityNodeInfo(1).getContentDescription());
        // The host node has two children while the icon shows, and one once the icon is hidden.
        assertEquals(2, p.createAccessibilityNodeInfo(-1).getChildCount());
        chip.chipDrawable.closeIconVisible = false;
        assertEquals(1, p.createAccessibilityNodeInfo(-1).getChildCount());

        // Before the chip is attached to a window, the icon node is not visible to the user;
        // making the parent the content view attaches it, so screen bounds and visibility can be
        // worked out.
        assertFalse(p.createAccessibilityNodeInfo(1).isVisibleToUser());
        ((Activity) chip.getContext()).setContentView((View) chip.getParent());
        chip.layout(10, 20, 210, 70);
        int[] at = new int[2];
        chip.getLocationOnScreen(at);
        close = p.createAccessibilityNodeInfo(1);
        close.getBoundsInScreen(bounds);
        // Screen bounds are the local box from 150,0 to 200,50 shifted by the chip's location on
        // screen.
        assertEquals(new Rect(150 + at[0], at[1], 200 + at[0], 50 + at[1]), bounds);
        assertTrue(at[1] >= 20 && close.isVisibleToUser());
    }

    @Test
    public void accessibilityAndKeyboardFocusMove() {
        var p = chip().getAccessibilityNodeProvider();
        assertTrue(p.performAction(0, 64, null));
        assertTrue(p.performAction(1, 64, null));
        p.performAction(1, 64, null);
        // Types 32768 and 65536 are accessibility focus gained and cleared: the body gains focus,
        // moving it to the icon clears the body, and the repeated action on the icon sends nothing
        // more.
        assertEquals(List.of("32768:", "65536:", "32768:" + CLOSE), sent);
        assertEquals(CLOSE, p.findFocus(2).getContentDescription());
        assertTrue(p.performAction(1, 128, null));
        // Clearing accessibility focus (128) leaves no node holding it; findFocus(2) asks for
        // accessibility focus.
        assertNull(p.findFocus(2));
        shadowOf(am).setTouchExplorationEnabled(false);
        // Without touch exploration, the accessibility-focus action is refused.
        assertFalse(p.performAction(0, 64, null));

        sent.clear();
        // Input focus (1) goes to the icon and then to the body, and each move sends a type-8
        // (focused) event.
        assertTrue(p.performAction(1, 1, null));
        assertTrue(p.findFocus(1).isFocused());
        assertTrue(p.performAction(0, 1, null));
        assertEquals(List.of("8:" + CLOSE, "8:"), sent);
        // Clearing input focus (2) on the icon fails once focus has moved to the body; clearing it
        // on the body works and leaves findFocus(1) empty.
        assertFalse(p.performAction(1, 2, null));
        assertTrue(p.performAction(0, 2, null));
        assertNull(p.findFocus(1));
    }

    @Test
    public void fontCallbacksRefreshChip() {
        var chip = chip();
        var d = chip.chipDrawable;
        d.text = "Font";
        // A FontCallback built with 0 and the chip makes the chip take the drawable's text once a
        // font is delivered.
        new FontCallback(0, chip).onFontRetrieved(Typeface.DEFAULT, false);
        assertEquals("Font", chip.getText().toString());

        chip.layout(0, 0, 200, 50);
        d.tracker.widthDirty = false;
        var tracker = new FontCallback(1, d.tracker);
        // widthDirty was cleared above, so only the callback can make the drawable measure again.
        // With true the width stays 0; with false the drawable measures its text and the chip asks
        // for layout.
        tracker.onFontRetrieved(Typeface.DEFAULT, true);
        assertEquals(0, d.getIntrinsicWidth());
        tracker.onFontRetrieved(Typeface.DEFAULT, false);
        assertTrue(d.getIntrinsicWidth() > 0);
        assertTrue(chip.isLayoutRequested());
    }
}
