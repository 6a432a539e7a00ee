package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

/** A platform accessibility node, as the node providers hand it around. */
public final class NodeInfo {
    public final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
        this.info = info;
    }

    /** Offers an action; a node offering a click is clickable. */
    public final void addAction(NodeAction action) {
        info.addAction(action.action);
        if (action == NodeAction.CLICK) {
            info.setClickable(true);
        }
    }
}
