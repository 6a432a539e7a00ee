/*
 * Uses each UI-library piece as an app would and prints the results. It covers a chip's
 * accessibility provider and close icon, font delivery to a chip and its drawable, a carousel's
 * decoration and metrics, a saved list state written to a parcel and read back, an emoji-font load
 * whose failure is reported, and a WebView task that shows the soft keyboard. The steps share only
 * the activity.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import app.carousel.CarouselDecoration;
import app.carousel.CarouselMetrics;
import chip.support.FontCallback;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.chip.Chip;
import compat.EmojiLoader;
import emoji.InitCallback;
import list.ListSavedState;
import state.EmptyState;
import webview.BackgroundTask;
import webview.WebViewTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The UI-library pieces' example: uses each as a program would and prints what it gives. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class Widgets {
    private static void print(String line) {
        System.out.println("widgets: " + line);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Chip chip = new Chip(activity);
        chip.setText("Tag");
        chip.chipDrawable.closeIconVisible = true;
        chip.onCloseIconClickListener = view -> print("close icon clicked");
        // As the content view, the chip is attached, so its node can report screen bounds and
        // visibility.
        activity.setContentView(chip);
        chip.layout(0, 0, 200, 50);
        // As the accessibility framework asks the chip's node provider.
        var provider = chip.getAccessibilityNodeProvider();
        // -1 asks for the host node, whose children are the chip's virtual views.
        print("chip node has " + provider.createAccessibilityNodeInfo(-1).getChildCount() + " virtual views");
        AccessibilityNodeInfo close = provider.createAccessibilityNodeInfo(1);
        Rect onScreen = new Rect();
        close.getBoundsInScreen(onScreen);
        print("node 1: \"" + close.getContentDescription() + "\" at " + onScreen + ", visible " + close.isVisibleToUser());
        // Clicking node 1 also runs the close listener set above, which prints its own line.
        print("click on node 1 handled: " + provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));

        chip.chipDrawable.text = "Font";
        // Built with 0 and the chip, the callback refreshes the chip's text from its drawable;
        // built with 1 and the tracker, it has the drawable measure its width again.
        new FontCallback(0, chip).onFontRetrieved(Typeface.MONOSPACE, false);
        new FontCallback(1, chip.chipDrawable.tracker).onFontRetrieved(Typeface.MONOSPACE, false);
        print("fonts delivered, chip text: " + chip.getText() + ", content width: " + chip.chipDrawable.getIntrinsicWidth());

        RecyclerView carousel = new RecyclerView(activity);
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(0);
        carousel.setLayoutManager(layoutManager);
        CarouselDecoration decoration = new CarouselDecoration();
        carousel.addItemDecoration(decoration);
        carousel.setPadding(8, 0, 8, 0);
        // Without an adapter, the metrics come from the size and padding alone, and draw runs the
        // decoration over no items.
        carousel.layout(0, 0, 300, 120);
        carousel.draw(new Canvas());
        CarouselMetrics metrics = layoutManager.orientationHelper;
        print("carousel stroke width " + decoration.paint.getStrokeWidth() + ", parent bottom "
                + metrics.getParentBottom() + ", parent left " + metrics.getParentLeft()
                + ", parent right " + metrics.getParentRight() + ", parent top " + metrics.getParentTop());

        Bundle saved = new Bundle();
        saved.putParcelable("list", new ListSavedState(EmptyState.INSTANCE));
        Parcel parcel = Parcel.obtain();
        // Writing to a parcel and reading the Bundle back copies the state, as the system does
        // while the activity is away.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0); // as the system keeps it while the activity is away
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader must be set before getParcelable, so that the Bundle can find
        // ListSavedState's creator.
        restored.setClassLoader(ListSavedState.class.getClassLoader());
        ListSavedState state = restored.getParcelable("list");
        // superState reads back as EmptyState.INSTANCE when nothing was saved above the list.
        print("saved state read back: " + state.getClass().getSimpleName() + " over "
                + (state.superState == EmptyState.INSTANCE ? "no" : "a") + " super state");

        // run is called directly on this thread, and a failed load reaches onFailed, which prints
        // the error message.
        new BackgroundTask(new EmojiLoader(activity), new InitCallback() {
            @Override
            public void onFailed(Throwable error) {
                print("emoji font loading failed: " + error.getMessage());
            }
        }, (ThreadPoolExecutor) Executors.newFixedThreadPool(1), 2).run();

        // Run directly, the task shows the soft keyboard for the field, which is read back through
        // the input-method shadow.
        new WebViewTask(new EditText(activity)).run();
        print("soft keyboard shown for the text field: "
                + shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }
}
