package nodeinfo;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/** A node provider over NodeInfo; {@link #provider} hands Android's calls to it. */
public abstract class NodeProvider {
    public final AccessibilityNodeProvider provider = new AccessibilityNodeProvider() {
        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int id) {
            NodeInfo node = createNodeInfo(id);
            return node == null ? null : node.info;
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            NodeInfo node = NodeProvider.this.findFocus(focus);
            return node == null ? null : node.info;
        }

        @Override
        public boolean performAction(int id, int action, Bundle args) {
            return NodeProvider.this.performAction(id, action, args);
        }
    };

    /** @param kind the kind its callers pass (always 1 here); it selects nothing. */
    public NodeProvider(int kind) {}

    public abstract NodeInfo createNodeInfo(int id);

    public abstract NodeInfo findFocus(int focus);

    public abstract boolean performAction(int id, int action, Bundle args);
}
