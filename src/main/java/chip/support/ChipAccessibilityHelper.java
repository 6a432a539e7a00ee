/*
 * Exposes a chip's close icon to accessibility services as its own virtual view, beside virtual
 * view 0 for the chip itself. getVisibleVirtualViews decides whether view 1 exists, and
 * populateNodeForVirtualView fills in the node for whichever id the helper asks about.
 */
package chip.support;

import accessibility.VirtualViewHelper;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfo;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip rootView) {
        super(rootView);
        this.chip = chip;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList virtualViewIds) {
        virtualViewIds.add(0);
        Chip chip = this.chip;
        // View 1 is reported only when all four hold: the chip has a close icon, has a drawable,
        // the drawable marks the icon visible, and a close-icon click listener is set.
        if (!chip.hasCloseIcon() || chip.chipDrawable == null || !chip.chipDrawable.closeIconVisible || chip.onCloseIconClickListener == null) {
            return;
        }
        virtualViewIds.add(1);
    }

    @Override
    public final void populateNodeForVirtualView(int virtualViewId, NodeInfo node) {
        AccessibilityNodeInfo info = node.info;
        if (virtualViewId != 1) {
            // Every id except 1 gets an empty description and empty bounds, so only the close icon
            // node carries content here.
            info.setContentDescription("");
            info.setBoundsInParent(Chip.EMPTY_BOUNDS);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            info.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence chipText = chip.getText();
            // Null or empty text is replaced by "" so the format argument is never null.
            if (TextUtils.isEmpty(chipText)) {
                chipText = "";
            }
            // With no explicit close-icon description, one is built from a string resource
            // formatted with the chip text and trimmed, which drops surrounding spaces when the
            // text is empty.
            info.setContentDescription(chip.getContext().getString(2131755119, new Object[]{chipText}).trim());
        }
        Rect bounds = Chip.getCloseIconTouchBoundsInt(chip);
        info.setBoundsInParent(bounds);
        node.addAction(NodeAction.CLICK);
        info.setEnabled(chip.isEnabled());
    }
}
