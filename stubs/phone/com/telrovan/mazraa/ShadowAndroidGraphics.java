// Part of the phone stand-in (tests and the start only): EGL is native and can't load here, so
// libGDX's check for OpenGL ES 2.0 answers as the phone would: it has it.
package com.telrovan.mazraa;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
