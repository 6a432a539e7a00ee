/*
 * Copies each touch on the view to the SDL surface, then returns false so the view still handles
 * the event itself.
 */
package webview;

import android.view.MotionEvent;
import android.view.View;

import org.libsdl.app.SDLActivity;

public final class TouchForwarder implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        SDLActivity.mSurface.onTouch(view, event);
        return false;
    }
}
