// Part of the phone stand-in (tests and the start only): events queued for the GL thread run on
// the phone's GL thread, after the frame it is drawing, as on a phone.
package com.telrovan.mazraa;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowPhoneGLSurfaceView extends ShadowGLSurfaceView {
    @Implementation
    protected void queueEvent(Runnable event) {
        // A null event throws NullPointerException here, where Android throws
        // IllegalArgumentException.
        Phone.GL_THREAD.execute(event);
    }
}
