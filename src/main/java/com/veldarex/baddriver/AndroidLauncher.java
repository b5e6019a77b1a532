/*
 * Starts the libGDX game on Android inside a RelativeLayout and overlays a banner ad view on the
 * game view. The activity passes itself to the game as its AdManager, so the game can hide and
 * pause the banner or show and resume it. Those calls are run on the UI thread. The ad view is
 * built in onCreate and destroyed in onDestroy, before the superclass teardown.
 */
package com.veldarex.baddriver;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.veldarex.baddriver.procedural.AdManager;

public class AndroidLauncher extends AndroidApplication implements AdManager {

    private static final String TAG = "AndroidLauncher";
    protected AdView adView;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        Point size = new Point();
        // The full display size in pixels becomes the game's width and height, and the game
        // derives its scale factors from these against a 540x960 layout.
        getWindowManager().getDefaultDisplay().getSize(size);

        RelativeLayout layout = new RelativeLayout(this);
        View gameView = initializeForView(new BadDriver(size.x, size.y, this), config);
        layout.addView(gameView);

        adView = new AdView(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "Ad Loaded...");
            }
        });

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is added after the game view so it draws above it; with WRAP_CONTENT and no
        // alignment rules, RelativeLayout places it at the top-left.
        layout.addView(adView, params);
        adView.loadAd(adBuilder.build());

        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        if(adView!=null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void pauseAd() {
        // adView is set in onCreate; these calls may come from the libGDX render thread, so the
        // view work is posted to the UI thread.
        if(adView!=null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    adView.setVisibility(View.GONE);
                    adView.pause();
                }
            });
        }
    }

    @Override
    public void resumeAd() {
        // Mirror of pauseAd: shows the banner again and resumes it, also on the UI thread.
        if(adView!=null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    adView.setVisibility(View.VISIBLE);
                    adView.resume();
                }
            });
        }
    }
}
