package com.melvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import com.melvonix.activities.MainView;
import com.melvonix.activities.TabLights;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Test
    public void discoveryFindsOneBoxAndConnects() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = new Host("127.0.0.9", "127.0.0.1", "127.0.0.1", null);
            host.start();
            assertTrue(host.until(() -> host.front(TabLights.class) != null
                    && ((GridView) host.front().findViewById(R.id.gridview)).getCount() == 3, 20000));
            assertEquals(1, host.starts);
            assertFalse(box.lines("GL").isEmpty());
        }
    }
}
