/*
 * Runs two background tasks directly on the test thread. An emoji load with no font provider must
 * report its failure to the InitCallback and shut the loader's executor down. A WebViewTask on a
 * text field must bring up the soft keyboard.
 */
package webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import compat.EmojiLoader;

import emoji.InitCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Throwable failed;

    @Test
    public void emojiLoadWithoutProviderFails() {
        var callback = new InitCallback() {
            @Override
            public void onFailed(Throwable error) {
                failed = error;
            }
        };
        // The cast holds because Executors.newFixedThreadPool returns a ThreadPoolExecutor, which
        // the task needs so that it can shut it down.
        var executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        new BackgroundTask(new EmojiLoader(context), callback, executor, 2).run();
        assertNotNull(failed);
        // The executor is shut down after the failure has been reported.
        assertTrue(executor.isShutdown());
    }

    @Test
    public void textFieldTaskShowsSoftKeyboard() {
        InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        new WebViewTask(new EditText(context)).run();
        // The task targets a plain EditText, not a WebView, and the keyboard still shows.
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
