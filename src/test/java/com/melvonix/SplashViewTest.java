/*
 * Robolectric tests of the launcher activity, SplashView, each starting from a Host built with the
 * same four arguments. The first test resolves the package's launch intent, confirms it names
 * SplashView, opens it through host.launch and checks the ring image, the visible searching panel
 * and the manual and cancel buttons. The second drives the activity through resume itself, so
 * deviceService is still null, then presses back and expects the searching panel hidden and an
 * alert dialog showing.
 */
package com.melvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.melvonix.activities.SplashView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {
    @Test
    public void launcherShowsSearchingPanelRingAndButtons() throws Exception {
        Host host = new Host("127.0.0.9", "127.0.0.8", "127.0.0.8", null);
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        assertEquals(SplashView.class.getName(), launch.getComponent().getClassName());
        SplashView splash = host.launch(SplashView.class, launch);
        assertTrue(splash.findViewById(R.id.iv_ring) instanceof ImageView);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.searching_btn).getVisibility());
        assertNotNull(((Button) splash.findViewById(R.id.manual)).getText());
        assertTrue(splash.findViewById(R.id.cancel) instanceof Button);
    }

    @Test
    public void backBeforeTheServiceIsBoundAsksToExit() throws Exception {
        Host host = new Host("127.0.0.9", "127.0.0.8", "127.0.0.8", null);
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        // Shown and resumed; the bind it asked for has not come back yet.
        SplashView splash = Robolectric.buildActivity(SplashView.class, launch).create().start().postCreate(null).resume().get();
        assertNull(splash.deviceService);
        splash.onBackPressed();
        assertEquals(View.GONE, splash.findViewById(R.id.searching_btn).getVisibility());
        // If the back press built no dialog, getLatestAlertDialog returns null and the test fails
        // with a NullPointerException rather than an assertion message.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
