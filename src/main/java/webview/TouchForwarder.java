package webview;

import android.view.MotionEvent;
import android.view.View;

import lum.five.city.web.WebGraphics;

import org.libsdl.app.SDLActivity;

public final class TouchForwarder implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        WebGraphics webGraphics = WebGraphics.instance;
        SDLActivity.mSurface.onTouch(view, event);
        return false;
    }
}
