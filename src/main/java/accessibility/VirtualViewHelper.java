package accessibility;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;

import nodeinfo.NodeInfo;

/** An accessibility delegate that shows parts of its host view as virtual views with their own ids. */
public abstract class VirtualViewHelper extends View.AccessibilityDelegate {
    private static final String VIRTUAL_VIEW_CLASS = View.class.getName();

    public final View hostView;

    public final AccessibilityManager accessibilityManager;

    /** Ids of the virtual views holding accessibility and keyboard focus, Integer.MIN_VALUE for none. */
    public int accessibilityFocusedId = Integer.MIN_VALUE;

    public int keyboardFocusedId = Integer.MIN_VALUE;

    private final ChipAccessibilityHelper nodeProvider = new ChipAccessibilityHelper(this);

    public VirtualViewHelper(View host) {
        hostView = host;
        accessibilityManager =
                (AccessibilityManager) host.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        return nodeProvider.provider;
    }

    /** The node for a virtual view; -1 is the host, with each visible virtual view as its child. */
    public NodeInfo obtainNodeInfo(int id) {
        if (id == -1) {
            AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(hostView);
            hostView.onInitializeAccessibilityNodeInfo(info);
            ArrayList<Integer> ids = new ArrayList<>();
            getVisibleVirtualViews(ids);
            for (int child : ids) {
                info.addChild(hostView, child);
            }
            return new NodeInfo(info);
        }
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        info.setSource(hostView, id);
        info.setParent(hostView);
        info.setPackageName(hostView.getContext().getPackageName());
        info.setClassName(VIRTUAL_VIEW_CLASS);
        NodeInfo node = new NodeInfo(info);
        populateNodeForVirtualView(id, node);
        // On screen: its bounds in the host, moved by the host's place on screen.
        Rect bounds = new Rect();
        info.getBoundsInParent(bounds);
        int[] hostLocation = new int[2];
        hostView.getLocationOnScreen(hostLocation);
        bounds.offset(hostLocation[0], hostLocation[1]);
        info.setBoundsInScreen(bounds);
        info.setVisibleToUser(hostView.isShown() && !bounds.isEmpty());
        boolean accessibilityFocused = accessibilityFocusedId == id;
        info.setAccessibilityFocused(accessibilityFocused);
        info.addAction(accessibilityFocused
                ? AccessibilityAction.ACTION_CLEAR_ACCESSIBILITY_FOCUS
                : AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS);
        boolean focused = keyboardFocusedId == id;
        info.setFocusable(true);
        info.setFocused(focused);
        info.addAction(focused ? AccessibilityAction.ACTION_CLEAR_FOCUS : AccessibilityAction.ACTION_FOCUS);
        return node;
    }

    /** Moves keyboard focus to a virtual view; whether it moved. */
    public boolean requestKeyboardFocus(int id) {
        if (keyboardFocusedId == id) {
            return false;
        }
        if (keyboardFocusedId != Integer.MIN_VALUE) {
            clearKeyboardFocus(keyboardFocusedId);
        }
        keyboardFocusedId = id;
        sendEvent(id, AccessibilityEvent.TYPE_VIEW_FOCUSED);
        return true;
    }

    /** Takes keyboard focus from a virtual view; whether it had it. */
    public boolean clearKeyboardFocus(int id) {
        if (keyboardFocusedId != id) {
            return false;
        }
        keyboardFocusedId = Integer.MIN_VALUE;
        return true;
    }

    /** Sends an accessibility event for a virtual view (-1: the host) while accessibility is on; whether sent. */
    public boolean sendEvent(int id, int eventType) {
        ViewParent parent = hostView.getParent();
        if (!accessibilityManager.isEnabled() || parent == null) {
            return false;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        if (id == -1) {
            hostView.onInitializeAccessibilityEvent(event);
        } else {
            AccessibilityNodeInfo info = obtainNodeInfo(id).info;
            event.setContentDescription(info.getContentDescription());
            event.setEnabled(info.isEnabled());
            event.setClassName(VIRTUAL_VIEW_CLASS);
            event.setPackageName(hostView.getContext().getPackageName());
        }
        event.setSource(hostView, id);
        return parent.requestSendAccessibilityEvent(hostView, event);
    }

    public abstract void getVisibleVirtualViews(ArrayList<Integer> virtualViewIds);

    public abstract void populateNodeForVirtualView(int virtualViewId, NodeInfo node);
}
