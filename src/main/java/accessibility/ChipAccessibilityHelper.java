package accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import compat.ViewActions;

import nodeinfo.NodeInfo;
import nodeinfo.NodeProvider;

public final class ChipAccessibilityHelper extends NodeProvider {
    public final VirtualViewHelper host;

    public ChipAccessibilityHelper(VirtualViewHelper helper) {
        super(1);
        host = helper;
    }

    @Override
    public final NodeInfo createNodeInfo(int id) {
        return new NodeInfo(AccessibilityNodeInfo.obtain(host.obtainNodeInfo(id).info));
    }

    @Override
    public final NodeInfo findFocus(int i) {
        VirtualViewHelper host = this.host;

        int focusedId;
        if (i == 2) {
            focusedId = host.accessibilityFocusedId;
        } else {
            focusedId = host.keyboardFocusedId;
        }
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return createNodeInfo(focusedId);
    }

    @Override
    public final boolean performAction(int id, int action, Bundle args) {
        VirtualViewHelper host = this.host;

        View chip = host.hostView;
        boolean changed = false;
        if (id == -1) {
            return ViewActions.performAccessibilityAction(chip, action, args);
        }

        switch (action) {
            case 1:
                return host.requestKeyboardFocus(id);
            case 2:
                return host.clearKeyboardFocus(id);
            case 64: {
                AccessibilityManager am = host.accessibilityManager;
                if (am.isEnabled() && am.isTouchExplorationEnabled()) {
                    int focused = host.accessibilityFocusedId;
                    if (focused != id) {
                        if (focused != Integer.MIN_VALUE) {
                            host.accessibilityFocusedId = Integer.MIN_VALUE;
                            host.hostView.invalidate();
                            host.sendEvent(focused, 65536);
                        }
                        host.accessibilityFocusedId = id;
                        chip.invalidate();
                        host.sendEvent(id, 32768);
                        changed = true;
                    }
                }
                break;
            }
            case 128:
                if (host.accessibilityFocusedId == id) {
                    host.accessibilityFocusedId = Integer.MIN_VALUE;
                    chip.invalidate();
                    host.sendEvent(id, 65536);
                    changed = true;
                }
                break;
            default: {
                chip.support.ChipAccessibilityHelper helper = (chip.support.ChipAccessibilityHelper) host;
                if (action != 16) {
                    return false;
                }
                Chip chip2 = helper.chip;
                if (id == 0) {
                    return chip2.performClick();
                } else if (id == 1) {
                    chip2.playSoundEffect(0);
                    View.OnClickListener listener = chip2.onCloseIconClickListener;
                    if (listener != null) {
                        listener.onClick(chip2);
                        changed = true;
                    }
                    if (chip2.touchHelperEnabled) {
                        chip2.touchHelper.sendEvent(1, 1);
                    }
                }
            }
        }
        return changed;
    }
}
