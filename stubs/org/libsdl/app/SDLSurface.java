// Stand-in for SDL's surface view: hands each touch pointer to the native engine.
package org.libsdl.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import lum.five.city.cpp.CppNatives;

public class SDLSurface extends SurfaceView implements View.OnTouchListener {
    public SDLSurface(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        for (int i = 0; i < event.getPointerCount(); i++) {
            // Unlike SDL, which sends only the acting pointer for down/up and scales coordinates,
            // this sends every pointer with the same action and unscaled pixel coordinates.
            CppNatives.OnTouch(action, event.getPointerId(i), event.getX(i), event.getY(i),
                    event.getPressure(i), event.getSize(i));
        }
        return true;
    }
}
