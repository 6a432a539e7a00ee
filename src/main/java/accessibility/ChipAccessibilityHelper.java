package accessibility;

import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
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
    public final NodeInfo findFocus(int focus) {
        VirtualViewHelper host = this.host;

        int focusedId;
        if (focus == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY) {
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
            case AccessibilityNodeInfo.ACTION_FOCUS:
                return host.requestKeyboardFocus(id);
            case AccessibilityNodeInfo.ACTION_CLEAR_FOCUS:
                return host.clearKeyboardFocus(id);
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                AccessibilityManager am = host.accessibilityManager;
                if (am.isEnabled() && am.isTouchExplorationEnabled()) {
                    int focused = host.accessibilityFocusedId;
                    if (focused != id) {
                        if (focused != Integer.MIN_VALUE) {
                            host.accessibilityFocusedId = Integer.MIN_VALUE;
                            host.hostView.invalidate();
                            host.sendEvent(focused, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                        }
                        host.accessibilityFocusedId = id;
                        chip.invalidate();
                        host.sendEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                        changed = true;
                    }
                }
                break;
            }
            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                if (host.accessibilityFocusedId == id) {
                    host.accessibilityFocusedId = Integer.MIN_VALUE;
                    chip.invalidate();
                    host.sendEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    changed = true;
                }
                break;
            default: {
                chip.support.ChipAccessibilityHelper helper = (chip.support.ChipAccessibilityHelper) host;
                if (action != AccessibilityNodeInfo.ACTION_CLICK) {
                    return false;
                }
                Chip chip2 = helper.chip;
                if (id == 0) {
                    return chip2.performClick();
                } else if (id == 1) {
                    chip2.playSoundEffect(SoundEffectConstants.CLICK);
                    View.OnClickListener listener = chip2.onCloseIconClickListener;
                    if (listener != null) {
                        listener.onClick(chip2);
                        changed = true;
                    }
                    if (chip2.touchHelperEnabled) {
                        chip2.touchHelper.sendEvent(1, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                }
            }
        }
        return changed;
    }
}
