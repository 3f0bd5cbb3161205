package com.melvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.melvonix.activities.BulbControlRoot;
import com.melvonix.activities.EditView;
import com.melvonix.activities.GroupGrids;
import com.melvonix.activities.TabBrightness;
import com.melvonix.activities.TabColor;
import com.melvonix.classes.BrightnessFrame;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.BulbDbHelper;
import com.melvonix.classes.Group;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Opens a fresh helper on each call, so every read and write below sees the same application
     * database the app uses.
     */
    private static SQLiteDatabase db() {
        return new BulbDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Stores a local nickname for a box group id. The box itself only knows ids and members, so
     * names live in the blubgroup table.
     */
    private static void name(String gid, String name) {
        ContentValues row = new ContentValues();
        row.put("groupid", gid);
        row.put("nickname", name);
        db().insert("blubgroup", null, row);
    }

    /**
     * Returns the stored nickname for the id, or null when no row matches. The try-with-resources
     * closes the cursor before returning.
     */
    private static String nameOf(String gid) {
        try (Cursor cursor = db().query("blubgroup", new String[] {"nickname"}, "groupid=?", new String[] {gid}, null, null, null)) {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        }
    }

    /** Opens the groups screen from the lights tab and waits for the given number of groups. */
    private static GroupGrids groups(Host host, int count) {
        // The add_button on the lights tab leads to the groups screen, so the front activity must
        // be that tab when this is called.
        host.front().findViewById(R.id.add_button).performClick();
        // The grid shows one add cell plus one cell per group. For example, count 1 waits for
        // getCount() == 2.
        assertTrue(host.until(() -> host.front() instanceof GroupGrids && grid(host).getCount() == count + 1, 10000));
        return (GroupGrids) host.front();
    }

    private static GridView grid(Host host) {
        return (GridView) host.front().findViewById(R.id.mainGrid);
    }

    private static String cell(Host host, int position) {
        GridView grid = grid(host);
        // Builds a fresh cell view from the adapter instead of reading a laid-out child, so it
        // works for cells not yet drawn.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_name)).getText().toString();
    }

    /** Whether the grid lists the box's group with the given id. */
    private static boolean listed(Host host, String gid) {
        GridView grid = grid(host);
        // Starts at 1 to skip the add cell, which is not a Group.
        for (int i = 1; i < grid.getCount(); i++) {
            // A group's remark carries its box id, such as "0002", which is what the grid is
            // matched on.
            if (gid.equals(((Group) grid.getAdapter().getItem(i)).getRemark())) {
                return true;
            }
        }
        return false;
    }

    /** Ticks the listed rows of EditView, types the name and presses finish. */
    private static void edit(Host host, String name, int... rows) {
        // The list must hold more than three rows before ticking; rows are the box's bulbs in
        // order, so row 0 is B001 and row 2 is B003.
        assertTrue(host.until(() -> host.front() instanceof EditView
                && ((ListView) host.front().findViewById(R.id.itemList)).getAdapter().getCount() > 3, 10000));
        ListView list = (ListView) host.front().findViewById(R.id.itemList);
        // Lets the list lay out its children; without this, getChildAt(row) can return null for
        // the clicks below.
        host.pump();
        for (int row : rows) {
            // Each click toggles that row, so a row passed twice ends as it began.
            list.performItemClick(list.getChildAt(row), row, row);
        }
        ((EditText) host.front().findViewById(R.id.nameEdit)).setText(name);
        host.front().findViewById(R.id.buttonConfirm2).performClick();
    }

    /** The box holds group 0001, named Hall, with the given bulbs; connects and opens the groups screen. */
    private static Host hallOnTheBox(Box box, String members) throws Exception {
        // Sending "AG 0000,…" makes the box create a new group, which is numbered 0001 on an empty
        // box; the local name is then stored under that id.
        box.request("AG 0000," + members);
        name("0001", "Hall");
        Host host = Host.connected("127.0.0.1", 3);
        groups(host, 1);
        return host;
    }

    /** Adds a group through the first cell and EditView type 1. */
    private static void addGroup(Host host, String name, int... rows) {
        // Position 0 is the add cell, which opens EditView for a new group.
        grid(host).performItemClick(null, 0, 0);
        edit(host, name, rows);
        // Waiting for two grid entries assumes the screen had no groups before, as on a first
        // visit.
        assertTrue(host.until(() -> host.front() instanceof GroupGrids && grid(host).getCount() == 2, 10000));
    }

    /** Long-presses the first group and takes edit, into EditView type 2. */
    private static void editGroup(Host host, String name, int... rows) {
        // The long-press dialog's neutral button opens the edit screen for the group at position
        // 1.
        longPress(host, 1).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.pump();
        edit(host, name, rows);
    }

    private static void backToLights(Host host) {
        // Back from the groups screen returns to the lights tab, recognised by its gridview being
        // found.
        host.front().onBackPressed();
        assertTrue(host.until(() -> host.front().findViewById(R.id.gridview) != null, 5000));
    }

    private static AlertDialog longPress(Host host, int position) {
        GridView grid = grid(host);
        // Calls the listener directly with a null view, so the listener must not depend on the
        // view; the dialog it shows is read back through the shadow.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void loadsTheBoxGroupsWithTheirNames() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            box.request("AG 0000,B002,B003");
            // Sets bulb B002 to brightness 40 on the box, so the loaded group is expected to
            // report 40.
            box.request("C B002,,,,40,");
            name("0001", "Kitchen");
            Host host = Host.connected("127.0.0.1", 3);
            groups(host, 1);
            // The screen asks the box for the members of each group id with exactly one SGM line.
            assertEquals(java.util.List.of("SGM 0001"), box.lines("SGM"));
            Group group = (Group) grid(host).getAdapter().getItem(1);
            assertEquals("Kitchen", cell(host, 1));
            assertEquals(java.util.List.of("B002", "B003"), group.getMembers());
            assertEquals(40, group.getBrightness());
        }
    }

    @Test
    public void addingAGroupSendsItsBulbsAndNamesTheNewId() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            box.request("AG 0000,B002");
            Host host = Host.connected("127.0.0.1", 3);
            groups(host, 1);
            grid(host).performItemClick(null, 0, 0);
            assertTrue(host.until(() -> host.front() instanceof EditView, 5000));
            // Confirming with no bulb ticked must not leave EditView; an alert is expected
            // instead.
            host.front().findViewById(R.id.buttonConfirm2).performClick();
            host.pump();
            AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertTrue(host.front() instanceof EditView);
            // The positive button closes the alert, and the same EditView is then used for the
            // real entry below.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Rows 0 and 2 tick B001 and B003, which appear in the expected "AG 0000,B001,B003".
            edit(host, "Hall", 0, 2);
            assertTrue(host.until(() -> box.lines("AG").contains("AG 0000,B001,B003")
                    && "Hall".equals(nameOf("0002")) && host.front() instanceof GroupGrids, 10000));
            // The name must be stored under the id the box gave the new group, 0002, and neither
            // under the placeholder 0000 nor the existing 0001.
            assertNull(nameOf("0000"));
            assertNull(nameOf("0001"));
            assertTrue(host.until(() -> listed(host, "0002"), 10000));
            host.pump();
            // Three cells: the add cell, the existing 0001 and the new 0002, the last named Hall.
            assertEquals(3, grid(host).getCount());
            assertEquals("Hall", cell(host, 2));
        }
    }

    @Test
    public void editingAGroupSendsRemovedAndAddedBulbs() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = hallOnTheBox(box, "B001,B002");
            // Starting from B001 and B002, tapping row 1 unticks B002 and row 2 ticks B003.
            editGroup(host, "Landing", 1, 2);
            // Removed bulbs go out in a DG line and added ones in an AG line, both under the
            // existing id 0001.
            assertTrue(host.until(() -> box.lines("DG").contains("DG 0001,B002") && box.lines("AG").contains("AG 0001,B003"), 10000));
            assertEquals("Landing", nameOf("0001"));
            assertTrue(host.until(() -> host.front() instanceof GroupGrids && cell(host, 1).equals("Landing"), 10000));
            assertEquals(java.util.List.of("B001", "B003"), ((Group) grid(host).getAdapter().getItem(1)).getMembers());

            // More taps than members: B001 out and back, B002 in, B003 out and back.
            editGroup(host, "Landing", 0, 0, 1, 2, 2);
            // Only B002 has changed, so exactly one new AG line is expected and no new DG line.
            assertTrue(host.until(() -> box.lines("AG").size() == 3, 10000));
            assertEquals("AG 0001,B002", box.lines("AG").get(2));
            assertEquals(1, box.lines("DG").size());
        }
    }

    @Test
    public void editingBelow2014ChangesTheLocalGroup() throws Exception {
        // This box version takes the local path, where edits never reach the box as AG lines.
        try (Box box = new Box("127.0.0.1", "--version", "1.9.0.0")) {
            Host host = Host.connected("127.0.0.1", 3);
            groups(host, 0);
            addGroup(host, "Hall", 0);
            editGroup(host, "Landing", 1);
            assertTrue(host.until(() -> host.front() instanceof GroupGrids && cell(host, 1).equals("Landing"), 10000));
            assertEquals(java.util.List.of("B001", "B002"), ((Group) grid(host).getAdapter().getItem(1)).getMembers());
            // The edit changed members from B001 to B001 and B002 in the app only; the box
            // received no AG line.
            assertTrue(box.lines("AG").isEmpty());
        }
    }

    @Test
    public void deletingAGroupTellsTheBoxAndDropsItsName() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = hallOnTheBox(box, "B001");
            // The positive button of the long-press dialog deletes the group.
            longPress(host, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.pump();
            // Only the add cell remains once the single group is gone.
            assertEquals(1, grid(host).getCount());
            assertTrue(host.until(() -> box.lines("DG").contains("DG 0001"), 5000));
            assertNull(nameOf("0001"));
        }
    }

    @Test
    public void aGroupAddedOnTheFirstVisitBelow2014CanBeSwitchedOpenedAndDeleted() throws Exception {
        try (Box box = new Box("127.0.0.1", "--version", "1.9.0.0")) {
            Host host = Host.connected("127.0.0.1", 3);
            GroupGrids grids = groups(host, 0);
            addGroup(host, "Hall", 0);
            // Toggling all first checks that this does not disturb the group added on this visit
            // before it is opened and deleted.
            grids.findViewById(R.id.desktop_toggle).performClick();
            assertEquals("Hall", cell(host, 1));
            grid(host).performItemClick(null, 1, 1);
            assertTrue(host.until(() -> host.front() instanceof TabBrightness, 10000));
            host.front().onBackPressed();
            assertTrue(host.until(() -> host.front() instanceof GroupGrids, 5000));
            longPress(host, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.pump();
            assertEquals(1, grid(host).getCount());
        }
    }

    @Test
    public void groupsBelow2014AreSavedToTheFileAndReadBack() throws Exception {
        try (Box box = new Box("127.0.0.1", "--version", "1.9.0.0")) {
            Host host = Host.connected("127.0.0.1", 3);
            groups(host, 0);
            addGroup(host, "Den", 0);
            backToLights(host);
            // Clearing the service's groups makes the next visit load them again, so Den can only
            // come back from the saved file.
            host.service.get().setGroups(null);
            groups(host, 1);
            assertEquals("Den", cell(host, 1));
            assertEquals(java.util.List.of("B001"), ((Group) grid(host).getAdapter().getItem(1)).getMembers());
        }
    }

    @Test
    public void toggleAllSwitchesBulbsGroupsAndItsOwnLook() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            box.request("AG 0000,B001");
            Host host = Host.connected("127.0.0.1", 3);
            GroupGrids grids = groups(host, 1);
            TextView status = (TextView) grids.findViewById(R.id.desktop_light_status);
            grids.findViewById(R.id.desktop_toggle).performClick();
            // The first press switches everything off: the status text, the group's brightness and
            // a box line for G000.
            assertEquals("All are off", status.getText().toString());
            assertEquals(0, ((Group) grid(host).getAdapter().getItem(1)).getBrightness());
            // The app sends the toggle-all as a single C line to G000 with brightness 0, and with
            // 100 after the second press.
            assertTrue(host.until(() -> box.lines("C ").contains("C G000,,,,0,"), 5000));
            grids.findViewById(R.id.desktop_toggle).performClick();
            assertEquals("All are on", status.getText().toString());
            assertEquals(100, ((Group) grid(host).getAdapter().getItem(1)).getBrightness());
            assertTrue(host.until(() -> box.lines("C ").contains("C G000,,,,100,"), 5000));
        }
    }

    /** Adds the group Hall with B001 and B003 on a first visit, then goes back to the lights tab. */
    private static void addHallAndGoBack(Host host) {
        groups(host, 0);
        addGroup(host, "Hall", 0, 2);
        backToLights(host);
    }

    /** Opens the groups screen and the first group's control on its brightness tab. */
    private static TabBrightness groupBrightness(Host host) {
        groups(host, 1);
        grid(host).performItemClick(null, 1, 1);
        assertTrue(host.until(() -> host.front() instanceof TabBrightness, 10000));
        return (TabBrightness) host.front();
    }

    /** Opens the group's control, switches it off with the power button and confirms. */
    private static void controlGroup(Host host, Box box) throws Exception {
        BulbControlRoot control = (BulbControlRoot) groupBrightness(host).getParent();
        // The brightness tab's parent is the control screen; type 2 is the value it holds when
        // opened for a group.
        assertEquals(2, control.getType());
        // The power button turns the group off, and the app applies the same brightness 0 to each
        // member bulb before anything is confirmed.
        host.front().findViewById(R.id.powerButton).performClick();
        for (String member : new String[] {"B001", "B003"}) {
            assertEquals(0, ((Bulb) host.service.get().getDeviceMap().get(member)).getBrightness());
        }
        // Confirming returns to the groups screen, where the group now shows brightness 0.
        control.findViewById(R.id.buttonConfirm).performClick();
        assertTrue(host.until(() -> host.front() instanceof GroupGrids, 5000));
        assertEquals(0, ((Group) grid(host).getAdapter().getItem(1)).getBrightness());
    }

    @Test
    public void aGroupControlSendsOneLineWithTheGroupIdFrom2014() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            box.request("AG 0000,B001,B003");
            Host host = Host.connected("127.0.0.1", 3);
            controlGroup(host, box);
            // From this box version the control goes out as one line addressed to the group id,
            // never per bulb.
            assertTrue(host.until(() -> box.lines("C ").contains("C 0001,,,,0,"), 5000));
            assertEquals(1, box.lines("C ").size());
            // A later state change of a bulb made on the box must still reach the app after a
            // group control.
            box.console("set B002 off");
            assertTrue(host.until(() -> !((Bulb) host.service.get().getDeviceMap().get("B002")).isOn(), 10000));
        }
    }

    @Test
    public void aGroupControlSendsOneLinePerMemberBelow2014() throws Exception {
        try (Box box = new Box("127.0.0.1", "--version", "1.9.0.0")) {
            Host host = Host.connected("127.0.0.1", 3);
            addHallAndGoBack(host);
            controlGroup(host, box);
            // Below that version the same control is sent as one C line per member, here B001 and
            // B003.
            assertTrue(host.until(() -> box.lines("C ").size() == 2, 5000));
            assertEquals(java.util.List.of("C B001,,,,0,", "C B003,,,,0,"), box.lines("C "));
        }
    }

    @Test
    public void releasingAGroupBrightnessBelow2014SendsEachMember() throws Exception {
        try (Box box = new Box("127.0.0.1", "--version", "1.9.0.0")) {
            Host host = Host.connected("127.0.0.1", 3);
            addHallAndGoBack(host);
            BrightnessFrame frame = (BrightnessFrame) groupBrightness(host).findViewById(R.id.brightnessFrame);
            long now = SystemClock.uptimeMillis();
            // A down, move and up at (0,0) makes the frame pick a value and, on release, send it.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                frame.onTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
            }
            // The expected level is read from the frame after release instead of assumed, then
            // matched in both member lines.
            String level = ",,,," + frame.getValue() + ",";
            assertTrue(host.until(() -> box.lines("C ").size() == 2, 5000));
            assertEquals(java.util.List.of("C B001" + level, "C B003" + level), box.lines("C "));
        }
    }

    /** Opens the box's group 0001 on the given tab of its control. */
    private static Activity groupTab(Host host, int tab) {
        groups(host, 1);
        grid(host).performItemClick(null, 1, 1);
        assertTrue(host.until(() -> host.front() != null && host.front().getParent() instanceof BulbControlRoot, 10000));
        ((BulbControlRoot) host.front().getParent()).getTabHost().setCurrentTab(tab);
        host.pump();
        return host.front();
    }

    @Test
    public void aGroupWithABulbTheBoxNoLongerListsStillTakesAColour() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            // B009 is not one of the box's three bulbs, yet it stays a member of group 0001.
            box.request("AG 0000,B001,B009");
            Host host = Host.connected("127.0.0.1", 3);
            ControlTest.release(host, box, (TabColor) groupTab(host, 1), 50);
            // The colour still goes out addressed to the group id 0001.
            assertTrue(box.lines("C ").get(0).startsWith("C 0001,"));
        }
    }

    @Test
    public void aGroupsTimerDialCanBeTouchedWithoutACrash() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            box.request("AG 0000,B001");
            Host host = Host.connected("127.0.0.1", 3);
            View dial = groupTab(host, 2).findViewById(R.id.timerFrame);
            long now = SystemClock.uptimeMillis();
            dial.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            dial.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
            // The condition never holds, so this only pumps the app for half a second of real time
            // to let any crash surface.
            host.until(() -> false, 500);
            assertEquals(java.util.List.of(), host.crashes);
            assertTrue(box.lines("T ").isEmpty());
        }
    }

    @Test
    public void theBoxClosingTheLineOnTheGroupsScreenSearchesAgainAndKeepsTheGroups() throws Exception {
        // No try-with-resources here, because the test closes the box itself partway through; the
        // MAC names the saved group file.
        Box box = new Box("127.0.0.1", "--mac", "AABBCCDDEEFF");
        box.request("AG 0000,B001,B002");
        Host host = Host.connected("127.0.0.1", 3);
        groups(host, 1);
        // Closing the box drops the app's connection while the groups screen is showing.
        box.close();
        // The app is expected to go back to the splash screen and show a dialog there, within 40
        // seconds of real time.
        assertTrue(host.until(() -> host.front() instanceof com.melvonix.activities.SplashView
                && ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 40000));
        assertEquals(java.util.List.of(), host.crashes);
        // The group file is named by the box's MAC followed by the file_group string, and must
        // still list the members B001 and B002.
        java.io.File saved = new java.io.File(host.app.getFilesDir(), "AABBCCDDEEFF" + host.app.getString(R.string.file_group));
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath())).contains(",B001,B002,"));
    }

    @Test
    public void aResultReachingTheRecreatedScreenBeforeItsServiceIsKept() throws Exception {
        try (Box box = new Box("127.0.0.1", "--version", "1.9.0.0")) {
            Host host = Host.connected("127.0.0.1", 3);
            groups(host, 0);
            // Android delivers a pending result to a recreated screen before its bind completes.
            ActivityController<GroupGrids> recreated = Robolectric.buildActivity(GroupGrids.class).create().start();
            // The extras carry the name and the bulb ids that EditView returns; the screen must
            // keep them until it can add the group.
            shadowOf(recreated.get()).callOnActivityResult(2, 1, new Intent().putExtra("group_name", "Hall")
                    .putStringArrayListExtra("id_list", new java.util.ArrayList<>(java.util.List.of("B001"))));
            recreated.resume().visible();
            GridView grid = (GridView) recreated.get().findViewById(R.id.mainGrid);
            // Two cells, the add cell and Hall, show the held result was applied once the screen
            // resumed.
            assertTrue(host.until(() -> grid.getCount() == 2, 5000));
            assertEquals("Hall", ((Group) grid.getAdapter().getItem(1)).getName());
        }
    }
}
