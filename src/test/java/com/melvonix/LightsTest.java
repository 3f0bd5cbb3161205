package com.melvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.melvonix.activities.BulbControlRoot;
import com.melvonix.activities.TabLights;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.BulbDbHelper;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LightsTest {
    private static GridView grid(Host host) {
        return (GridView) host.front().findViewById(R.id.gridview);
    }

    private static String rowName(Host host, int position) {
        // Builds a fresh row view for the position from the adapter and reads tv_showname, so it
        // works whether or not that row has been laid out.
        GridView grid = grid(host);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_showname)).getText().toString();
    }

    private static String nickname(Host host, String id) {
        SQLiteDatabase db = new BulbDbHelper(host.app).getReadableDatabase();
        // Queries the bulb table for the nickname where mac equals id. It returns null when no row
        // matches, and the first row's value if several match.
        try (Cursor cursor = db.query("bulb", new String[] {"nickname"}, "mac=?", new String[] {id}, null, null, null)) {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void gridListsTheBoxBulbsByNickname() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            ContentValues row = new ContentValues();
            row.put("mac", "B002");
            row.put("nickname", "Desk");
            // Seeds the nickname Desk for B002 before the app starts. The grid must show Desk for
            // B002, while B001, with no row, shows its id.
            new BulbDbHelper(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase().insert("bulb", null, row);
            Host host = Host.connected("127.0.0.1", 3);
            assertEquals("B001", rowName(host, 0));
            assertEquals("Desk", rowName(host, 1));
            // B003 had no row beforehand, so the app must have inserted one with the id as
            // nickname.
            assertEquals("B003", nickname(host, "B003"));
        }
    }

    @Test
    public void syncAsksTheBoxForItsListAgain() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            // Records the GL count first, so the sync's extra request can be told apart from those
            // sent while connecting.
            int asked = box.lines("GL").size();
            host.front().findViewById(R.id.sync_button).performClick();
            // The loading view must show as soon as the button is clicked. It must hide only once
            // a new GL has gone out, within ten seconds.
            assertEquals(View.VISIBLE, host.front().findViewById(R.id.loading).getVisibility());
            assertTrue(host.until(() -> box.lines("GL").size() > asked
                    && host.front().findViewById(R.id.loading).getVisibility() == View.GONE, 10000));
        }
    }

    @Test
    public void allOffSendsOneLineForAllFromVersion2014() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            TextView title = (TextView) host.front().findViewById(R.id.title);
            assertEquals("All off", title.getText().toString());
            host.front().findViewById(R.id.menu_button).performClick();
            assertEquals("All on", title.getText().toString());
            // With all bulbs on, the title reads All off. One click flips it to All on and sends a
            // single group line for G000 with brightness 0.
            assertTrue(host.until(() -> box.lines("C ").contains("C G000,,,,0,"), 10000));
            // Exactly one C line goes out at the box's default version, not one per bulb.
            assertEquals(1, box.lines("C ").size());
            host.front().findViewById(R.id.menu_button).performClick();
            // The second click sends brightness 100 to the group and sets the title back to All
            // off.
            assertTrue(host.until(() -> box.lines("C ").contains("C G000,,,,100,"), 10000));
            assertEquals("All off", title.getText().toString());
        }
    }

    @Test
    public void allOffSendsOneLinePerBulbBelowVersion2014() throws Exception {
        try (Box box = new Box("127.0.0.1", "--version", "1.9.0.0")) {
            Host host = Host.connected("127.0.0.1", 3);
            host.front().findViewById(R.id.menu_button).performClick();
            assertTrue(host.until(() -> box.lines("C ").size() == 3, 10000));
            assertEquals(List.of("C B001,,,,0,", "C B002,,,,0,", "C B003,,,,0,"), box.lines("C "));
        }
    }

    @Test
    public void longPressRenamesABulb() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            GridView grid = grid(host);
            View row = grid.getChildAt(2);
            // Calls the long-click listener directly with the laid-out child at position 2. The
            // dialog's view is an EditText prefilled with the bulb's current name, B003.
            grid.getOnItemLongClickListener().onItemLongClick(grid, row, 2, 2);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            EditText name = (EditText) shadowOf(dialog).getView();
            assertEquals("B003", name.getText().toString());
            name.setText("Porch");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.pump();
            // The same row view object must be updated in place, and the new nickname must be
            // written to the bulb table.
            assertEquals("Porch", ((TextView) row.findViewById(R.id.tv_showname)).getText().toString());
            assertEquals("Porch", nickname(host, "B003"));
        }
    }

    @Test
    public void aChangeMadeElsewhereShowsWithoutATap() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            // Pushes a line from the box side setting B002 to brightness 40. The grid item at
            // position 1 must follow with no tap in the app.
            box.request("C B002,,,,40,");
            assertTrue(host.until(() -> ((Bulb) grid(host).getAdapter().getItem(1)).getBrightness() == 40, 10000));
        }
    }

    @Test
    public void bulbsAllSwitchedOffShowTheAllOnButtonAfterASync() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            for (String id : new String[] {"B001", "B002", "B003"}) {
                // Switches all three bulbs off from the box's console, then waits for the last of
                // them, at position 2, to show off.
                box.console("set " + id + " off");
            }
            assertTrue(host.until(() -> !((Bulb) grid(host).getAdapter().getItem(2)).isOn(), 10000));
            host.front().findViewById(R.id.sync_button).performClick();
            TextView title = (TextView) host.front().findViewById(R.id.title);
            // The title must turn to All on once the sync clicked above has run.
            assertTrue(host.until(() -> title.getText().toString().equals("All on"), 10000));
        }
    }

    @Test
    public void aStatusLineFromTheBoxUpdatesItsRow() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            // B002 starts on, so the later off state must come from the box's console line.
            assertTrue(((Bulb) grid(host).getAdapter().getItem(1)).isOn());
            box.console("set B002 off");
            assertTrue(host.until(() -> !((Bulb) grid(host).getAdapter().getItem(1)).isOn(), 10000));
        }
    }

    @Test
    public void tappingABulbThatIsOnOpensItsControl() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            box.console("set B001 off");
            assertTrue(host.until(() -> !((Bulb) grid(host).getAdapter().getItem(0)).isOn(), 10000));
            GridView grid = grid(host);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            host.pump();
            // B001 is off, so tapping it must leave TabLights in front.
            assertTrue(host.front() instanceof TabLights);
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            // B002 is still on, so tapping it must open a BulbControlRoot within ten seconds.
            assertTrue(host.until(() -> host.front() != null && host.front().getParent() instanceof BulbControlRoot, 10000));
            BulbControlRoot control = (BulbControlRoot) host.front().getParent();
            assertEquals(1, control.getType());
            assertEquals("B002", ((TextView) control.findViewById(R.id.tv_mac)).getText().toString());
            // The control opened for B002 reports getType 1, shows B002 in tv_mac and has three
            // tabs.
            assertEquals(3, control.getTabHost().getTabWidget().getChildCount());
        }
    }
}
