/*
 * Exercises the scenes tab end to end against a Box: the ten built-in scenes, applying, adding,
 * editing and deleting scenes, and keeping added scenes in a saved file across a restart and a
 * lost connection. The helpers are called in a set order. scenes opens tab 1 and waits for a scene
 * count, and bulbs waits for the EditView editor. pickColour and finish then act in that editor
 * and wait for the screen they return to. list, row and name read rows through the adapter, so
 * they need no laid-out children.
 */
package com.melvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.melvonix.activities.BulbControlRoot;
import com.melvonix.activities.EditView;
import com.melvonix.activities.MainView;
import com.melvonix.activities.TabColor;
import com.melvonix.activities.TabScenes;
import com.melvonix.activities.YeelightApplication;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.ColorFrame;
import com.melvonix.classes.Tile;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    /** Connects and opens the scenes tab, waiting for the given number of scenes. */
    private static TabScenes scenes(Host host, int count) {
        ((MainView) host.front().getParent()).getTabHost().setCurrentTab(1);
        // The scene count is polled together with the screen, since TabScenes can be in front
        // before its list holds all the scenes.
        assertTrue(host.until(() -> host.front() instanceof TabScenes && list(host).getCount() == count, 10000));
        return (TabScenes) host.front();
    }

    private static ListView list(Host host) {
        return (ListView) host.front().findViewById(R.id.sceneList);
    }

    private static View row(Host host, int position) {
        return list(host).getAdapter().getView(position, null, list(host));
    }

    private static String name(Host host, int position) {
        return ((TextView) row(host, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static ListView bulbs(Host host) {
        // The wait is for more than three editor rows. host.pump then runs pending work, so
        // callers can use getChildAt on laid-out rows.
        assertTrue(host.until(() -> host.front() instanceof EditView
                && ((ListView) host.front().findViewById(R.id.itemList)).getAdapter().getCount() > 3, 10000));
        host.pump();
        return (ListView) host.front().findViewById(R.id.itemList);
    }

    /** Ticks the editor's row, picks a colour in that bulb's control and confirms; returns it. */
    private static int pickColour(Host host, ListView bulbs, int row) {
        // Ticks the row, then opens that bulb's control from the row's state button. The colour
        // frame is on tab 1 of the control.
        bulbs.performItemClick(bulbs.getChildAt(row), row, row);
        bulbs.getChildAt(row).findViewById(R.id.bulb_state_ib).performClick();
        assertTrue(host.until(() -> host.front() != null && host.front().getParent() instanceof BulbControlRoot, 5000));
        BulbControlRoot control = (BulbControlRoot) host.front().getParent();
        control.getTabHost().setCurrentTab(1);
        host.pump();
        ColorFrame frame = (ColorFrame) host.front().findViewById(R.id.colorFrame);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 0,0 makes the frame pick a colour. The colour is read back from
        // the frame after confirming, not worked out here.
        frame.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        control.findViewById(R.id.buttonConfirm).performClick();
        assertTrue(host.until(() -> host.front() instanceof EditView, 5000));
        return frame.getColor();
    }

    private static void finish(Host host, String name) {
        ((EditText) host.front().findViewById(R.id.nameEdit)).setText(name);
        host.front().findViewById(R.id.buttonConfirm2).performClick();
        assertTrue(host.until(() -> host.front() instanceof TabScenes, 10000));
    }

    @Test
    public void builtInScenesComeFromTheBoxBulbs() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            scenes(host, 10);
            assertEquals("Rainbow", name(host, 0));
            assertEquals("Polar bear", name(host, 9));
            View row = row(host, 2);
            // The scene at position 2 shows three colour swatches and has an icon drawable.
            assertEquals(3, ((LinearLayout) row.findViewById(R.id.scene_color_container)).getChildCount());
            assertTrue(((android.widget.ImageView) row.findViewById(R.id.scene_icon)).getDrawable() != null);
        }
    }

    @Test
    public void scenesLoadWithNoScreenAttachedAndNoSavedFile() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            host.service.get().setUiHandler(null);
            // The list must still fill to ten scenes with no screen handler set, and no crash may
            // follow within two seconds.
            host.service.get().sendCommand(13, null);
            assertTrue(host.until(() -> host.service.get().getScenes().size() == 10, 5000));
            assertFalse(host.until(() -> !host.crashes.isEmpty(), 2000));
        }
    }

    @Test
    public void tappingASceneSetsEachBulb() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            scenes(host, 10);
            list(host).performItemClick(null, 2, 2);
            assertTrue(host.until(() -> box.lines("C ").size() == 3, 5000));
            // Position 2 must send one C line per bulb, each with 255,187,21 at 100. The lines are
            // sorted so the check does not depend on send order.
            assertEquals(List.of("C B001,255,187,21,100,", "C B002,255,187,21,100,", "C B003,255,187,21,100,"),
                    box.lines("C ").stream().sorted().toList());
        }
    }

    @Test
    public void applyingASceneKeepsEachBulbOnceAndTheSceneItsValues() throws Exception {
        try (Box box = new Box("127.0.0.1", "--bulbs", "4")) {
            Host host = Host.connected("127.0.0.1", 4);
            scenes(host, 10);
            list(host).performItemClick(null, 2, 2);
            assertTrue(host.until(() -> box.lines("C ").size() == 4, 5000));
            host.front().findViewById(R.id.add).performClick();
            ListView bulbs = bulbs(host);
            List<String> ids = new java.util.ArrayList<>();
            for (int i = 0; i < 4; i++) {
                ids.add(((TextView) bulbs.getAdapter().getView(i, null, bulbs).findViewById(R.id.tv_name)).getText().toString());
            }
            // With --bulbs 4 the editor lists four bulbs, B001 to B004, in order.
            assertEquals(List.of("B001", "B002", "B003", "B004"), ids);
            pickColour(host, bulbs, 1);
            // A colour is picked for B002, then the editor is left by going back without saving.
            host.front().onBackPressed();
            assertTrue(host.until(() -> host.front() instanceof TabScenes, 5000));
            // The applied scene at position 2 must still hold 255,187,21 for B002, not the colour
            // just picked.
            assertEquals(Color.rgb(255, 187, 21), ((Bulb) ((Tile) list(host).getAdapter().getItem(2)).getProperties().get("B002")).getColor());
        }
    }

    @Test
    public void addingASceneWithABulbSetInItsControl() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            scenes(host, 10).findViewById(R.id.add).performClick();
            // Only row 1, B002, is ticked. The new scene must therefore hold one bulb, with the
            // picked colour, and be appended at position 10.
            int picked = pickColour(host, bulbs(host), 1);
            finish(host, "Reading");
            assertEquals(11, list(host).getCount());
            assertEquals("Reading", name(host, 10));
            Tile tile = (Tile) list(host).getAdapter().getItem(10);
            assertEquals(1, tile.getProperties().size());
            assertEquals(picked, ((Bulb) tile.getProperties().get("B002")).getColor());
        }
    }

    @Test
    public void editingASceneReplacesIt() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            scenes(host, 10);
            // Opens the editor for the scene at position 3, Morning. Clicking row 0 takes B001
            // out, leaving two bulbs.
            row(host, 3).findViewById(R.id.scene_ib).performClick();
            ListView bulbs = bulbs(host);
            assertEquals("Morning", ((EditText) host.front().findViewById(R.id.nameEdit)).getText().toString());
            bulbs.performItemClick(bulbs.getChildAt(0), 0, 0);
            finish(host, "Dawn");
            // Editing keeps ten scenes and position 3, so the scene is replaced rather than added.
            assertEquals(10, list(host).getCount());
            assertEquals("Dawn", name(host, 3));
            assertEquals(2, ((Tile) list(host).getAdapter().getItem(3)).getProperties().size());
            assertNull(((Tile) list(host).getAdapter().getItem(3)).getProperties().get("B001"));
        }
    }

    @Test
    public void longPressOnlyOffersToDeleteAllButTheFirstTwo() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            scenes(host, 10);
            ListView list = list(host);
            // Positions 0 and 1 are protected: the long press is consumed but no dialog appears.
            assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Confirming the delete at position 4 leaves nine scenes and moves Cherry up into
            // position 4.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.pump();
            assertEquals(9, list.getCount());
            assertEquals("Cherry", name(host, 4));
        }
    }

    @Test
    public void theFirstAddedSceneIsKeptAcrossARestartWithSpacesInItsName() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            scenes(host, 10).findViewById(R.id.add).performClick();
            ListView bulbs = bulbs(host);
            bulbs.performItemClick(bulbs.getChildAt(2), 2, 2);
            finish(host, "Movie night");
            ((MainView) host.front().getParent()).getTabHost().setCurrentTab(0);
            host.pump();

            ((YeelightApplication) host.app).retryCount = 0;
            Host restarted = Host.connected("127.0.0.1", 3);
            // The restarted app must list eleven scenes, with Movie night last and holding only
            // B003.
            scenes(restarted, 11);
            assertEquals("Movie night", name(restarted, 10));
            assertEquals(List.of("B003"), List.copyOf(((Tile) list(restarted).getAdapter().getItem(10)).getProperties().keySet()));
        }
    }

    @Test
    public void theBoxClosingTheLineOnTheScenesTabSearchesAgainAndKeepsTheScenes() throws Exception {
        // The MAC given here also names the saved scenes file, checked below.
        Box box = new Box("127.0.0.1", "--mac", "AABBCCDDEEFF");
        Host host = Host.connected("127.0.0.1", 3);
        scenes(host, 10).findViewById(R.id.add).performClick();
        ListView bulbs = bulbs(host);
        bulbs.performItemClick(bulbs.getChildAt(2), 2, 2);
        finish(host, "Movie night");
        box.close();
        assertTrue(host.until(() -> host.front() instanceof com.melvonix.activities.SplashView
                && ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 40000));
        // No crash may be recorded while the line drops and SplashView returns.
        assertEquals(List.of(), host.crashes);
        // The file name is the box's MAC followed by the file_mood string, inside the app's files
        // directory.
        java.io.File saved = new java.io.File(host.app.getFilesDir(), "AABBCCDDEEFF" + host.app.getString(R.string.file_mood));
        // The saved text must have the scene's name, with its space, followed by B003 and a comma.
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath())).contains("Movie night B003,"));
    }
}

