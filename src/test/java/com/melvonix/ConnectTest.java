/*
 * Drives the app's connection screens under Robolectric against BridgeBox processes on loopback
 * addresses. The tests cover discovery, a choice between two boxes, typed and saved addresses, the
 * router and relay paths, and the splash screen's buttons. Boxes are opened in try-with-resources,
 * so their processes end even when an assertion fails. Several tests start the Host before any box
 * exists, so its search finds nothing and ends in the error dialog. A GL line at a box is taken as
 * proof that the app reached it.
 */
package com.melvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.melvonix.activities.MainView;
import com.melvonix.activities.SplashView;
import com.melvonix.activities.TabLights;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * Returns the most recently created alert dialog, or null before any was made; that dialog is
     * not necessarily still showing.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the Wi-Fi error dialog that a failed search ends in. */
    private static AlertDialog errorDialog(Host host) {
        // The error dialog is recognised by its visible neutral button, and polling goes on for up
        // to 20 s.
        assertTrue(host.until(() -> dialog() != null && dialog().isShowing()
                && dialog().getButton(AlertDialog.BUTTON_NEUTRAL) != null
                && dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() == View.VISIBLE, 20000));
        return dialog();
    }

    /** Opens the IP dialog from the error dialog and connects to what is typed. */
    private static void typeAddress(Host host, String address) {
        // The error dialog's positive button opens the IP dialog, which must be the latest dialog
        // once the click has been pumped.
        errorDialog(host).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.pump();
        AlertDialog ipDialog = dialog();
        // The address field is taken as the second child of the dialog's LinearLayout, so a change
        // in that layout's order breaks this helper.
        EditText field = (EditText) ((LinearLayout) shadowOf(ipDialog).getView()).getChildAt(1);
        field.setText(address);
        ipDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static boolean lightsShown(Host host) {
        // The lights tab coming to the front is the sign of a finished connection.
        return host.until(() -> host.front(TabLights.class) != null, 20000);
    }

    @Test
    public void discoveryFindsOneBoxAndConnects() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            assertEquals(1, host.starts);
            assertFalse(box.lines("GL").isEmpty());
            assertEquals(java.util.List.of(), host.crashes);
        }
    }

    @Test
    public void twoBoxesArePickedFromAList() throws Exception {
        try (Box first = new Box("127.0.0.2"); Box second = new Box("127.0.0.3", "--bulbs", "2")) {
            Host host = new Host("127.0.0.9", "127.0.0.3", "127.0.0.3", "127.0.0.2");
            host.start();
            // With two boxes answering, the app shows a dialog whose view is a ListView instead of
            // connecting straight away.
            assertTrue(host.until(() -> dialog() != null && shadowOf(dialog()).getView() instanceof ListView, 20000));
            ListView picker = (ListView) shadowOf(dialog()).getView();
            assertEquals(2, picker.getAdapter().getCount());
            int chosen = "127.0.0.3".equals(picker.getAdapter().getItem(0)) ? 0 : 1;
            picker.performItemClick(null, chosen, chosen);
            assertTrue(host.until(() -> !second.lines("GL").isEmpty(), 20000));
            assertTrue(lightsShown(host));
            assertTrue(first.lines("GL").isEmpty());
        }
    }

    @Test
    public void noBoxShowsErrorAndATypedAddressConnects() throws Exception {
        Host host = new Host("127.0.0.9", "127.0.0.1", "127.0.0.1", null);
        host.start();
        try (Box box = new Box("127.0.0.4")) {
            typeAddress(host, "127.0.0.4");
            assertTrue(lightsShown(host));
            // A typed address that connects is saved under hostIP.
            assertEquals("127.0.0.4", host.prefs().getString("hostIP", null));
        }
    }

    @Test
    public void anEmptyAddressFallsBackToTheSavedOne() throws Exception {
        Host host = new Host("127.0.0.9", "127.0.0.1", "127.0.0.1", "127.0.0.5");
        host.start();
        // The error is awaited before the box starts, so only the address used after the empty
        // field can reach 127.0.0.5.
        errorDialog(host);
        try (Box box = new Box("127.0.0.5")) {
            typeAddress(host, "");
            assertTrue(host.until(() -> !box.lines("GL").isEmpty(), 20000));
        }
    }

    @Test
    public void theGatewayAddressTakesTheRouterPath() throws Exception {
        // The typed address matches the Host's first argument, and the box there runs with
        // --router.
        Host host = new Host("127.0.0.6", "127.0.0.1", "127.0.0.1", null);
        host.start();
        errorDialog(host);
        try (Box router = new Box("127.0.0.6", "--router")) {
            typeAddress(host, "127.0.0.6");
            assertTrue(lightsShown(host));
            // Connection mode 2 and an IDENTIFY line at the box show that the router path was
            // taken.
            assertEquals(2, host.service.get().connectionMode);
            assertFalse(router.lines("IDENTIFY").isEmpty());
        }
    }

    @Test
    public void remoteRetryConnectsThroughTheCloudRelay() throws Exception {
        Host host = new Host("127.0.0.9", "127.0.0.1", "127.0.0.7", null);
        host.start();
        errorDialog(host);
        try (Box relay = new Box("127.0.0.7")) {
            dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            assertTrue(lightsShown(host));
            ((MainView) host.front().getParent()).getTabHost().setCurrentTab(2);
            // Tab 2 of the main screen shows the connection status text.
            assertEquals("Connected over the Internet",
                    ((TextView) host.front().findViewById(R.id.status_text)).getText().toString());
            // The relay's very first received line must carry the local MAC prefix, before any GL
            // request.
            assertTrue(relay.received.get(0).startsWith("FROM_YEEAPP_LOCAL_MAC:"));
            assertTrue(host.until(() -> !relay.lines("GL").isEmpty(), 10000));
        }
    }

    @Test
    public void aRefusingRelayShowsTheErrorAgain() throws Exception {
        Host host = new Host("127.0.0.9", "127.0.0.1", "127.0.0.8", null);
        host.start();
        AlertDialog error = errorDialog(host);
        try (Box relay = new Box("127.0.0.8", "--no-ack")) {
            // The error is dismissed after the retry, so isShowing can only become true again when
            // the refused relay attempt brings it back. MainView must never come to the front.
            error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            error.dismiss();
            assertTrue(host.until(() -> !relay.lines("FROM_YEEAPP_LOCAL_MAC").isEmpty() && error.isShowing(), 20000));
            assertNull(host.front(MainView.class));
        }
    }

    @Test
    public void searchingPanelButtonsAndBackKeyDialogs() throws Exception {
        Host host = new Host("127.0.0.9", "127.0.0.1", "127.0.0.1", null);
        SplashView splash = host.start();
        host.pump();
        // The manual button hides the searching panel and opens the IP dialog, whose view is a
        // LinearLayout.
        splash.findViewById(R.id.manual).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.searching_btn).getVisibility());
        assertTrue(shadowOf(dialog()).getView() instanceof LinearLayout);
        splash.onBackPressed();
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.searching_btn).getVisibility());
        // Cancel stops the search and shows the error dialog with its neutral retry button.
        splash.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.searching_btn).getVisibility());
        AlertDialog error = dialog();
        assertTrue(error.isShowing());
        assertEquals(View.VISIBLE, error.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // Back on the error dialog replaces it with a confirmation whose negative button shows the
        // error again.
        splash.onBackPressed();
        assertFalse(error.isShowing());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.pump();
        assertTrue(error.isShowing());

        splash.onBackPressed();
        // The exit confirmation's positive button asks for System.exit(0). A security manager
        // whose checkExit throws turns that call into a catchable exception, and its empty
        // checkPermission lets the previous manager be restored in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.pump();
            throw new AssertionError("exit was not asked for");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void localModeSkipsTheSearchUntilABoxIsReached() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = new Host("127.0.0.9", "127.0.0.1", "127.0.0.1", null);
            // With flag -402 the test expects the service to be in local mode.
            SplashView splash = host.launch(SplashView.class, new Intent(host.app, SplashView.class).putExtra("flag", -402));
            // A condition that never holds lets the full 2 s pass, and the running box must still
            // have received nothing.
            host.until(() -> false, 2000);
            AlertDialog error = dialog();
            assertTrue(error.isShowing());
            assertTrue(host.service.get().isLocalMode());
            assertTrue(box.received.isEmpty());
            splash.onBackPressed();
            assertFalse(error.isShowing());
            dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            typeAddress(host, "127.0.0.1");
            // Once connected by address, the grid shows three bulbs and local mode is off.
            assertTrue(host.until(() -> host.front(TabLights.class) != null
                    && ((GridView) host.front().findViewById(R.id.gridview)).getCount() == 3, 20000));
            assertFalse(host.service.get().isLocalMode());
        }
    }
}
