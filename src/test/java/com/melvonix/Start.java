package com.melvonix;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.melvonix.activities.TabLights;
import com.melvonix.classes.Bulb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (start.sh runs it after the stand-in): the host's part only. It sets the Wi-Fi state
 * (the gateway at 127.0.0.9, where nothing listens), points the two address settings and the saved
 * hostIP at the stand-in on 127.0.0.1, launches the app, runs the main looper until the lights tab
 * shows the box's bulbs, and prints them.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        Host host = new Host("127.0.0.9", "127.0.0.1", "127.0.0.1", "127.0.0.1");
        host.start();
        assertTrue("the lights tab shows no bulb", host.until(() -> host.front(TabLights.class) != null
                && ((GridView) host.front().findViewById(R.id.gridview)).getCount() > 0, 60000));
        TabLights lights = host.front(TabLights.class);
        GridView grid = (GridView) lights.findViewById(R.id.gridview);
        ListAdapter adapter = grid.getAdapter();
        System.out.println("Lights tab: " + ((TextView) lights.findViewById(R.id.title)).getText());
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, grid);
            Bulb bulb = (Bulb) adapter.getItem(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_showname)).getText()
                    + (bulb.isOn() ? "  on" : "  off") + ", brightness " + bulb.getBrightness()
                    + ", colour #" + Integer.toHexString(bulb.getColor() & 0xFFFFFF));
        }
    }
}
