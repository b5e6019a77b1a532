package com.veldarex.baddriver;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side stand-in for the device's OpenGL ES 2 check, which asks native EGL and so can't run
 * under Robolectric: the device answers that it has OpenGL ES 2.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    /**
     * Robolectric swaps this in only for instrumented classes, which is why the test lists
     * instrumentedPackages.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
