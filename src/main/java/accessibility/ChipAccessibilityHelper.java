/*
 * Exposes a chip's virtual accessibility nodes by handing node building and focus bookkeeping to a
 * VirtualViewHelper host. Node requests copy the host's node info, and focus queries read the
 * host's two focus ids, where Integer.MIN_VALUE means nothing is focused. Actions aimed at id -1
 * go to the host view itself. Focus actions update the host's ids, redraw the view and send
 * accessibility events. A click on virtual id 0 clicks the chip, and a click on id 1 runs the
 * close-icon listener; the click path casts the host to chip.support.ChipAccessibilityHelper.
 */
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
        // AccessibilityNodeInfo.obtain(info) returns a fresh copy, so the caller can change or
        // recycle its node without touching the host's instance.
        return new NodeInfo(AccessibilityNodeInfo.obtain(host.obtainNodeInfo(id).info));
    }

    @Override
    public final NodeInfo findFocus(int focus) {
        VirtualViewHelper host = this.host;

        int focusedId;
        // Any focus type other than FOCUS_ACCESSIBILITY, such as FOCUS_INPUT, reads the keyboard
        // focus id.
        if (focus == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY) {
            focusedId = host.accessibilityFocusedId;
        } else {
            focusedId = host.keyboardFocusedId;
        }
        // The Integer.MIN_VALUE sentinel means no node holds this kind of focus, so no node info
        // is built.
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return createNodeInfo(focusedId);
    }

    @Override
    public final boolean performAction(int id, int action, Bundle args) {
        VirtualViewHelper host = this.host;

        View hostView = host.hostView;
        boolean changed = false;
        // Id -1 targets the host view rather than a virtual node, so the action goes through the
        // view's own handling.
        if (id == -1) {
            return ViewActions.performAccessibilityAction(hostView, action, args);
        }

        switch (action) {
            case AccessibilityNodeInfo.ACTION_FOCUS:
                return host.requestKeyboardFocus(id);
            case AccessibilityNodeInfo.ACTION_CLEAR_FOCUS:
                return host.clearKeyboardFocus(id);
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                AccessibilityManager am = host.accessibilityManager;
                // Accessibility focus is taken only while touch exploration is on; otherwise
                // changed stays false and the action reports failure.
                if (am.isEnabled() && am.isTouchExplorationEnabled()) {
                    int focused = host.accessibilityFocusedId;
                    // Asking to focus the node that already has focus changes nothing and returns
                    // false.
                    if (focused != id) {
                        // The old node is cleared first, so services get FOCUS_CLEARED for it
                        // before FOCUSED for the new id.
                        if (focused != Integer.MIN_VALUE) {
                            host.accessibilityFocusedId = Integer.MIN_VALUE;
                            host.hostView.invalidate();
                            host.sendEvent(focused, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                        }
                        host.accessibilityFocusedId = id;
                        hostView.invalidate();
                        host.sendEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                        changed = true;
                    }
                }
                break;
            }
            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                // Clearing succeeds only for the node that currently holds accessibility focus;
                // any other id returns false.
                if (host.accessibilityFocusedId == id) {
                    host.accessibilityFocusedId = Integer.MIN_VALUE;
                    hostView.invalidate();
                    host.sendEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    changed = true;
                }
                break;
            default: {
                chip.support.ChipAccessibilityHelper helper = (chip.support.ChipAccessibilityHelper) host;
                // ACTION_CLICK is the only other action handled on virtual nodes.
                if (action != AccessibilityNodeInfo.ACTION_CLICK) {
                    return false;
                }
                Chip chip = helper.chip;
                // Id 0 returns the result of the chip's own performClick. Id 1 returns true only
                // when a close-icon listener exists, although the sound and the click event are
                // produced either way. Any other id returns false.
                if (id == 0) {
                    return chip.performClick();
                } else if (id == 1) {
                    chip.playSoundEffect(SoundEffectConstants.CLICK);
                    View.OnClickListener listener = chip.onCloseIconClickListener;
                    if (listener != null) {
                        listener.onClick(chip);
                        changed = true;
                    }
                    if (chip.touchHelperEnabled) {
                        chip.touchHelper.sendEvent(1, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                }
            }
        }
        return changed;
    }
}
