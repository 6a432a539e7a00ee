package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

/** An action a node offers, holding the platform's action. */
public final class NodeAction {
    public static final NodeAction CLICK = new NodeAction(AccessibilityAction.ACTION_CLICK);

    public final AccessibilityAction action;

    private NodeAction(AccessibilityAction action) {
        this.action = action;
    }
}
