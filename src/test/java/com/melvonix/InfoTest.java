package com.melvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.melvonix.activities.GroupGrids;
import com.melvonix.activities.MainView;
import com.melvonix.activities.NewBulbs;
import com.melvonix.activities.SplashView;
import com.melvonix.activities.TabInfo;
import com.melvonix.activities.TabLights;
import com.melvonix.classes.Bulb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /**
     * Switches the MainView tab host to index 2 and waits up to five seconds for TabInfo to be in
     * front. The cast on return is only reached after that wait passes, because a failed wait
     * fails the assertion first.
     */
    private static TabInfo info(Host host) {
        ((MainView) host.front().getParent()).getTabHost().setCurrentTab(2);
        assertTrue(host.until(() -> host.front() instanceof TabInfo, 5000));
        return (TabInfo) host.front();
    }

    private static String text(Host host, int id) {
        // Reads the text of a TextView by id from whatever screen is in front. If that screen has
        // no view with the id, findViewById gives null and this throws.
        return ((TextView) host.front().findViewById(id)).getText().toString();
    }

    /** Leaves the box's line open for reading but gives the connection a socket that cannot send. */
    private static void breakSending(Host host) throws Exception {
        // Looks up the private field on BoxConnection, so the device manager it is set on must be
        // a BoxConnection. An unconnected java.net.Socket throws when asked for its output stream,
        // so later writes fail while the reader already running goes on.
        java.lang.reflect.Field socket = com.melvonix.classes.BoxConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        socket.set(host.service.get().getDeviceManager(), new java.net.Socket());
    }

    private static boolean toast(Host host, String text) {
        // Polls up to ten seconds. Only the latest toast is compared, so a toast shown earlier
        // with the same text and not yet replaced also satisfies it.
        return host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void infoTabShowsTheBoxAndItsBulbs() throws Exception {
        // The MAC handed to the box here is the one the info tab must show in mac_text.
        try (Box box = new Box("127.0.0.1", "--mac", "AABBCC001122")) {
            Host host = Host.connected("127.0.0.1", 3);
            ((MainView) host.front().getParent()).getTabHost().setCurrentTab(2);
            assertEquals("Connected over Wi-Fi", text(host, R.id.status_text));
            assertTrue(host.until(() -> "Connected".equals(text(host, R.id.status_text)), 5000));
            assertEquals(5, ((ListView) host.front().findViewById(R.id.list)).getAdapter().getCount());
            assertEquals("2.1.0.0", text(host, R.id.name_title));
            assertEquals("AABBCC001122", text(host, R.id.mac_text));
            assertEquals("127.0.0.1", text(host, R.id.host_text));
            assertEquals("1.0", text(host, R.id.version_text));
            // Without --router the button with id restart_button reads Authorize and reset_button
            // is hidden. resetClearsTheNetworkInRouterMode checks the router case, where reset
            // shows.
            assertEquals("Authorize", text(host, R.id.restart_button));
            assertEquals(View.GONE, host.front().findViewById(R.id.reset_button).getVisibility());
        }
    }

    @Test
    public void authorizeSendsOneLastingMacAndShowsTheAnswer() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            info(host).findViewById(R.id.restart_button).performClick();
            assertTrue(toast(host, "Authorized"));
            // The first click must store a MAC as twelve lowercase hex digits under MAC_SEND.
            String mac = host.prefs().getString("MAC_SEND", "");
            assertTrue(mac.matches("[0-9a-f]{12}"));
            host.front().findViewById(R.id.restart_button).performClick();
            // The second click must reuse the stored MAC rather than make a new one, so the box
            // sees the same AU line twice.
            assertTrue(host.until(() -> box.lines("AU").size() == 2, 5000));
            assertEquals(java.util.List.of("AU " + mac, "AU " + mac), box.lines("AU"));
        }
    }

    @Test
    public void resetClearsTheNetworkInRouterMode() throws Exception {
        try (Box router = new Box("127.0.0.1", "--router")) {
            // Built and started by hand instead of through Host.connected. The test then waits up
            // to twenty seconds for a TabLights screen.
            Host host = new Host("127.0.0.1", "127.0.0.1", "127.0.0.1", null);
            host.start();
            assertTrue(host.until(() -> host.front(TabLights.class) != null, 20000));
            TabInfo tab = info(host);
            // In router mode the reset button is visible, unlike in infoTabShowsTheBoxAndItsBulbs.
            assertEquals(View.VISIBLE, tab.findViewById(R.id.reset_button).getVisibility());
            tab.findViewById(R.id.reset_button).performClick();
            assertTrue(toast(host, "Network reset"));
            // Checked straight after the toast without polling, so the CLRNWK line must reach the
            // box before the toast shows.
            assertTrue(router.lines("CLRNWK").size() == 1);
            // After the reset the info list must shrink to two rows, against five before it.
            assertTrue(host.until(() -> ((ListView) tab.findViewById(R.id.list)).getAdapter().getCount() == 2, 5000));

            // With no screen attached, as between two screens, the reset still goes out and the
            // worker lives on to ask for the list after it.
            int lists = router.lines("GL").size();
            host.service.get().setUiHandler(null);
            host.service.get().sendCommand(15, null);
            // Both counts are polled together. A second CLRNWK alone would not show that the
            // worker went on to send a new GL beyond the count saved in lists.
            assertTrue(host.until(() -> router.lines("CLRNWK").size() == 2 && router.lines("GL").size() > lists, 5000));
        }
    }

    @Test
    public void aRouterThatDropsTheLineIsFoundAgain() throws Exception {
        // Not in try-with-resources, because it is closed partway through to make the app lose its
        // line.
        Box router = new Box("127.0.0.1", "--router");
        Host host = new Host("127.0.0.1", "127.0.0.9", "127.0.0.9", null);
        host.start();
        assertTrue(host.until(() -> host.front(TabLights.class) != null, 20000));
        router.close();
        try (Box again = new Box("127.0.0.1", "--router")) {
            // Recovery means a second MainView in host.launched and a TabLights screen, within
            // forty seconds. The new box must also have received an IDENTIFY line.
            assertTrue(host.until(() -> host.launched.stream().filter(MainView.class::isInstance).count() == 2
                    && host.front(TabLights.class) != null, 40000));
            assertFalse(again.lines("IDENTIFY").isEmpty());
        }
    }

    @Test
    public void resetThatCannotBeSentSaysSo() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            TabInfo tab = info(host);
            // Sending is broken only after the tab is open, so the reset click is the first send
            // to fail, and the toast must be the failure text.
            breakSending(host);
            tab.findViewById(R.id.reset_button).performClick();
            assertTrue(toast(host, "Network reset failed"));
        }
    }

    @Test
    public void detectingNewBulbsListsAndKeepsThem() throws Exception {
        // The box reports two new bulbs, so after adding them the service holds five devices,
        // three plus two.
        try (Box box = new Box("127.0.0.1", "--new", "2")) {
            Host host = Host.connected("127.0.0.1", 3);
            info(host).findViewById(R.id.btn_detect).performClick();
            assertTrue(host.until(() -> host.front() instanceof NewBulbs, 5000));
            assertTrue(host.until(() -> box.lines("DSC").size() == 1, 5000));
            ListView list = (ListView) host.front().findViewById(R.id.listDevices);
            assertTrue(host.until(() -> list.getCount() == 2, 5000));
            // Builds the first row through the adapter rather than reading a child, so the check
            // does not depend on the ListView having laid out rows.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("B004", ((TextView) row.findViewById(R.id.device_list_item_mac)).getText().toString());
            assertEquals("On", ((TextView) row.findViewById(R.id.device_list_item_status)).getText().toString());
            assertTrue(host.until(() -> text(host, R.id.tv_status).equals("New bulbs found"), 30000));
            assertEquals("Done", text(host, R.id.btn_add));
            // Once the status reads "New bulbs found" the button reads Done. Clicking it returns
            // to TabInfo, and the new bulbs must be kept by the service.
            host.front().findViewById(R.id.btn_add).performClick();
            assertTrue(host.until(() -> host.front() instanceof TabInfo, 5000));
            assertEquals(5, host.service.get().getDevices().size());
            ((MainView) host.front().getParent()).getTabHost().setCurrentTab(0);
            // The lights grid on tab 0 must also come to show all five bulbs.
            assertTrue(host.until(() -> ((GridView) host.front().findViewById(R.id.gridview)).getCount() == 5, 10000));
        }
    }

    @Test
    public void detectingWithNoNewBulbSaysNoneFound() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            info(host).findViewById(R.id.btn_detect).performClick();
            // A Box without --new has no new bulbs to report, so the NewBulbs screen must end on
            // "No new bulbs found" within thirty seconds.
            assertTrue(host.until(() -> host.front() instanceof NewBulbs
                    && text(host, R.id.tv_status).equals("No new bulbs found"), 30000));
        }
    }

    @Test
    public void heartbeatIsAnsweredEveryRound() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            // Waits up to twenty seconds for the first HB line. Then for six more seconds the app
            // must never fall back to SplashView, which until reports as false.
            assertTrue(host.until(() -> box.lines("HB").size() == 1, 20000));
            assertFalse(host.until(() -> host.front() instanceof SplashView, 6000));
        }
    }

    @Test
    public void theBoxClosingTheLineSearchesAgain() throws Exception {
        // Not in try-with-resources, because closing it partway through is the event under test.
        Box box = new Box("127.0.0.1");
        Host host = Host.connected("127.0.0.1", 3);
        box.close();
        // Losing the box must bring SplashView back with a showing dialog within forty seconds.
        // That makes two SplashView launches in all, and the device manager must no longer report
        // ready.
        assertTrue(host.until(() -> host.front() instanceof SplashView && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 40000));
        assertEquals(2, host.launched.stream().filter(SplashView.class::isInstance).count());
        assertFalse(host.service.get().getDeviceManager().isReady());
    }

    @Test
    public void aCommandThatCannotBeSentShowsDisconnected() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            breakSending(host);
            host.front().findViewById(R.id.menu_button).performClick();
            // With sending broken, the menu button's command fails and the toast reads "Not
            // connected".
            assertTrue(toast(host, "Not connected"));
            host.front().findViewById(R.id.add_button).performClick();
            assertTrue(host.until(() -> host.front() instanceof GroupGrids, 5000));
            host.front().onBackPressed();
            // GroupGrids still opens, but going back from it must land on SplashView rather than
            // on the lights tab.
            assertTrue(host.until(() -> host.front() instanceof SplashView, 5000));
        }
    }

    @Test
    public void exitDialogStopsTheServiceAndFinishesTrackedScreens() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            // References to the lights tab, its MainView and GroupGrids are kept so their
            // finishing state can be checked after the dialog closes.
            TabLights lights = host.front(TabLights.class);
            MainView main = (MainView) lights.getParent();
            lights.findViewById(R.id.add_button).performClick();
            assertTrue(host.until(() -> host.front() instanceof GroupGrids, 5000));
            GroupGrids groups = (GroupGrids) host.front();
            lights.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The negative button must leave GroupGrids alive once host.pump has run the pending
            // work.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            host.pump();
            assertFalse(groups.isFinishing());
            lights.onBackPressed();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.pump();
            assertTrue(groups.isFinishing() || groups.isDestroyed());
            assertTrue(main.isFinishing() || main.isDestroyed());
            // A device throws on a second unbind of the same connection.
            java.util.List<android.content.ServiceConnection> unbound = shadowOf(host.app).getUnboundServiceConnections();
            // The list and set sizes differ if any connection was unbound twice. For example, a
            // list holding one connection twice gives a set size of 1 against 2.
            assertEquals(new java.util.HashSet<>(unbound).size(), unbound.size());
        }
    }

    @Test
    public void leavingFromTheInfoTabThenStartingAgainFindsTheBox() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            // Going back from the info tab opens the exit dialog. Confirming it must leave no
            // screen in front.
            info(host).onBackPressed();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.pump();
            assertNull(host.front());
            // The stopped heartbeat still sends one HB; its HACK must not crash the listener.
            host.until(() -> !host.crashes.isEmpty(), 2000);
            assertEquals(java.util.List.of(), host.crashes);
            // A second Host.connected against the same box must bring the app up again after it
            // has exited.
            Host.connected("127.0.0.1", 3);
        }
    }
}
