/*
 * Starts the Android launcher activity under Robolectric and checks, in one test, that the
 * launcher intent resolves to it, that its layout holds the game surface and a banner, and that
 * the game's size multipliers come from the display. It also checks that pauseAd and resumeAd hide
 * and show the banner only once the main looper has run their work.
 */
package com.veldarex.baddriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ShadowAndroidGraphics answers the OpenGL ES 2 check; the libGDX Android backend package is
 * instrumented so that the shadow takes effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    @Test
    public void startShowsGameAndBannerAndTogglesTheBanner() throws InterruptedException {
        // setup() runs the activity through create, start and resume, so the view tree and the
        // game exist before the checks.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.veldarex.baddriver");
        assertEquals(AndroidLauncher.class.getName(), launcher.getPackageManager().resolveActivity(start, 0).activityInfo.name);

        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        // The order matters for the casts below: the game surface is child 0 and the banner is
        // child 1.
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        AdView banner = (AdView) layout.getChildAt(1);

        Point size = new Point();
        launcher.getWindowManager().getDefaultDisplay().getSize(size);
        // A delta of 0 needs exact float equality, so the multiplier must be the display width
        // divided by 540f, and the height divided by 960f.
        assertEquals(size.x / 540f, BadDriver.sizeMultiplierW, 0f);
        assertEquals(size.y / 960f, BadDriver.sizeMultiplierH, 0f);

        // The game calls these from its render thread; the work waits for the UI thread.
        Thread renderThread = new Thread(launcher::pauseAd);
        renderThread.start();
        renderThread.join();
        // After the join the banner is still visible, because pauseAd only queues its work; idling
        // the main looper runs it and the banner becomes GONE.
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // The visibility is only checked after the looper idles, so this passes whether resumeAd
        // runs its work at once or queues it.
        launcher.resumeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
