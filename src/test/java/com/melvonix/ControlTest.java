package com.melvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.melvonix.activities.BulbControlRoot;
import com.melvonix.activities.TabBrightness;
import com.melvonix.activities.TabColor;
import com.melvonix.activities.TabLights;
import com.melvonix.activities.TabTimer;
import com.melvonix.classes.BrightnessFrame;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.ColorFrame;
import com.melvonix.classes.TimerFrame;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
    /** Opens the control of the lights grid's second bulb (B002) on the given tab. */
    private static <T extends Activity> T open(Host host, int tab, Class<T> type) {
        // B002 is the grid's second cell, so position 1 is clicked. The control screen is
        // recognised by a BulbControlRoot parent, and tabs 0, 1 and 2 are brightness, colour and
        // timer.
        GridView grid = (GridView) host.front().findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(host.until(() -> host.front() != null && host.front().getParent() instanceof BulbControlRoot, 10000));
        ((BulbControlRoot) host.front().getParent()).getTabHost().setCurrentTab(tab);
        host.pump();
        return type.cast(host.front());
    }

    private static void touch(View view, int action, float x, float y) {
        // The event goes straight to onTouchEvent, skipping dispatch, with zero meta state.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Opens B002's colour tab and taps a colour on the ring. */
    private static TabColor pick(Host host) {
        TabColor tab = open(host, 1, TabColor.class);
        ColorFrame frame = (ColorFrame) tab.findViewById(R.id.colorFrame);
        // A tap at the frame's top-left corner is enough to pick a colour there.
        touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
        touch(frame, MotionEvent.ACTION_UP, 0, 0);
        return tab;
    }

    /** Draws the screen as the display does; the canvas keeps what was drawn on it. */
    private static ShadowLegacyCanvas draw(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the decor view's size, and the shadow canvas then reports what was
        // drawn, such as the count of arc paints.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        return Shadow.extract(canvas);
    }

    private static int colorOf(Host host, int position) {
        // Reads the colour of the bulb that the grid's adapter holds at that position.
        return ((Bulb) ((GridView) host.front().findViewById(R.id.gridview)).getAdapter().getItem(position)).getColor();
    }

    @Test
    public void brightnessDragAndPowerButtonSendTheLevel() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            TabBrightness tab = open(host, 0, TabBrightness.class);
            BrightnessFrame frame = (BrightnessFrame) tab.findViewById(R.id.brightnessFrame);
            // The brightness tab starts at full level.
            assertEquals(100, frame.getValue());
            // The frame sets its label as it draws (into its own layer, so no arc reaches this canvas).
            draw(tab);
            assertEquals("100%", ((TextView) frame.getChildAt(0)).getText().toString());
            touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
            touch(frame, MotionEvent.ACTION_MOVE, 0, 0);
            // The expected brightness line leaves the colour fields empty; for level 42 it is "C
            // B002,,,,42,".
            String level = "C B002,,,," + frame.getValue() + ",";
            // A move at the corner must land strictly between off and full.
            assertTrue(frame.getValue() > 0 && frame.getValue() < 100);
            assertTrue(host.until(() -> box.lines("C ").contains(level), 5000));
            touch(frame, MotionEvent.ACTION_UP, 0, 0);
            tab.findViewById(R.id.powerButton).performClick();
            // The power button sends level 0, and the frame follows.
            assertTrue(host.until(() -> box.lines("C ").contains("C B002,,,,0,"), 5000));
            assertEquals(0, frame.getValue());
            tab.findViewById(R.id.powerButton).performClick();
            // lines returns a copy, so this count stays fixed while the second press adds a line,
            // and that newest line must bring back the earlier level.
            List<String> sent = box.lines("C ");
            assertTrue(host.until(() -> box.lines("C ").size() > sent.size()
                    && box.lines("C ").get(box.lines("C ").size() - 1).equals(level), 5000));
        }
    }

    @Test
    public void colourTouchAndSeekBarSendTheColour() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            TabColor tab = open(host, 1, TabColor.class);
            ColorFrame frame = (ColorFrame) tab.findViewById(R.id.colorFrame);
            assertEquals(Color.WHITE, frame.getColor());
            touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
            // Only the down event has happened so far, so the first line carries the colour with
            // an empty field before the trailing comma.
            int picked = frame.getColor();
            String rgb = "C B002," + Color.red(picked) + "," + Color.green(picked) + "," + Color.blue(picked) + ",";
            assertTrue(host.until(() -> box.lines("C ").contains(rgb + ","), 5000));
            touch(frame, MotionEvent.ACTION_UP, 0, 0);
            // Lifting the finger sends the same colour with 100 in that field.
            assertTrue(host.until(() -> box.lines("C ").contains(rgb + "100,"), 5000));

            int sent = release(host, box, tab, 25);
            float[] low = new float[3], high = new float[3];
            Color.colorToHSV(sent, low);
            sent = release(host, box, tab, 85);
            Color.colorToHSV(sent, high);
            // Hue stays within 2 degrees between slider positions 25 and 85, while saturation
            // rises and stays below full.
            assertEquals(low[0], high[0], 2);
            assertTrue(low[1] < high[1] && high[1] < 1);
            ((Activity) tab.getParent()).findViewById(R.id.buttonConfirm).performClick();
            assertTrue(host.until(() -> host.front() instanceof TabLights, 5000));
            // After confirm, the grid's B002 holds the last colour that the slider sent.
            assertEquals(sent, colorOf(host, 1));
        }
    }

    /** Drags the colour slider to the given position and lets go; the colour sent. */
    static int release(Host host, Box box, TabColor tab, int progress) {
        SeekBar seekBar = (SeekBar) tab.findViewById(R.id.colorSeekBar);
        // The listener is taken from the shadow, so a drag can be mimicked by calling start and
        // stop around setProgress.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The count taken before the drag lets the wait detect the new C line.
        int before = box.lines("C ").size();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onStopTrackingTouch(seekBar);
        assertTrue(host.until(() -> box.lines("C ").size() > before, 5000));
        // split drops trailing empty strings, and fields 1 to 3 are red, green and blue; "C
        // B002,10,20,30,100," gives rgb(10, 20, 30).
        String[] rgb = box.lines("C ").get(box.lines("C ").size() - 1).split(",");
        return Color.rgb(Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]), Integer.parseInt(rgb[3]));
    }

    @Test
    public void theColourRingsMiddleSendsWhiteAndItsRingAHue() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            ColorFrame frame = (ColorFrame) open(host, 1, TabColor.class).findViewById(R.id.colorFrame);
            float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
            // Pressing 80 px right of the centre lands on the hue ring, so the one line sent is
            // not white.
            touch(frame, MotionEvent.ACTION_DOWN, x + 80, y);
            assertTrue(host.until(() -> box.lines("C ").size() == 1, 5000));
            assertFalse(box.lines("C ").get(0).startsWith("C B002,255,255,255,"));
            // Releasing at the centre sends a second line, and that line is white.
            touch(frame, MotionEvent.ACTION_UP, x, y);
            assertTrue(host.until(() -> box.lines("C ").size() == 2, 5000));
            assertTrue(box.lines("C ").get(1).startsWith("C B002,255,255,255,"));
        }
    }

    @Test
    public void switchingTheTimerModeSendsTheMinutesTheDialShows() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            // The timer state is set on the box before the app connects, so the dial must show
            // 010.
            box.request("T B002,10,1");
            Host host = Host.connected("127.0.0.1", 3);
            TabTimer tab = open(host, 2, TabTimer.class);
            TimerFrame dial = (TimerFrame) tab.findViewById(R.id.timerFrame);
            TextView minutes = (TextView) ((ViewGroup) dial).getChildAt(4);
            assertTrue(host.until(() -> "010".contentEquals(minutes.getText()), 5000));
            // Two arcs are drawn for the running timer.
            assertEquals(2, draw(tab).getArcPaintHistoryCount());
            // The poller that the running timer starts asks once more; its answer is let in first.
            assertTrue(host.until(() -> box.lines("RT ").size() == 2, 5000));
            // A further 500 ms lets the poller's reply arrive before the dial is touched.
            host.until(() -> false, 500);
            // Just right of the dial's centre, inside the buttons' zone: Off.
            float centre = 257.5f * host.prefs().getFloat("elem_ratio_width", 1f);
            touch(dial, MotionEvent.ACTION_DOWN, centre + 6, centre - 2);
            touch(dial, MotionEvent.ACTION_UP, centre + 6, centre - 2);
            // Switching off keeps the minutes and sends them with state 0.
            assertEquals("010", minutes.getText().toString());
            assertTrue(host.until(() -> box.lines("T ").contains("T B002,10,0"), 5000));
            // Left of the middle, in the wider ring that only a press counts as a button: On.
            float x = dial.getWidth() / 2f - 50, y = dial.getHeight() / 2f;
            touch(dial, MotionEvent.ACTION_DOWN, x, y);
            touch(dial, MotionEvent.ACTION_UP, x, y);
            // By now there are three T lines, and the newest turns the 10 minutes back on.
            assertTrue(host.until(() -> box.lines("T ").size() == 3, 5000));
            assertEquals("T B002,10,1", box.lines("T ").get(2));
        }
    }

    @Test
    public void leavingTheTimerStopsAskingForItsState() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            // Sets a running timer on the box before connecting.
            box.request("T B002,10,1");
            Host host = Host.connected("127.0.0.1", 3);
            TabTimer tab = open(host, 2, TabTimer.class);
            // One request as the tab shows, one from the poller that the running timer starts.
            assertTrue(host.until(() -> box.lines("RT ").size() == 2, 5000));
            ((Activity) tab.getParent()).findViewById(R.id.buttonConfirm).performClick();
            assertTrue(host.until(() -> host.front() instanceof TabLights, 5000));
            // The poller asks every 30 s.
            host.until(() -> false, 31000);
            assertEquals(2, box.lines("RT ").size());
        }
    }

    @Test
    public void timerDialSendsMinutesAndShowsTheBoxState() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            TabTimer tab = open(host, 2, TabTimer.class);
            // The tab asks the box for B002's timer state as it opens.
            assertTrue(host.until(() -> box.lines("RT ").contains("RT B002"), 5000));
            TimerFrame dial = (TimerFrame) tab.findViewById(R.id.timerFrame);
            float centre = 257.5f * host.prefs().getFloat("elem_ratio_width", 1f);
            float x = dial.getWidth() / 2f, y = dial.getHeight() / 2f;
            // A tap just off the centre comes first, then a drag to 150 px above and left of the
            // centre, which the box must receive as 40 minutes on.
            touch(dial, MotionEvent.ACTION_DOWN, x - 4, y - 1);
            touch(dial, MotionEvent.ACTION_UP, x - 4, y - 1);
            touch(dial, MotionEvent.ACTION_DOWN, centre - 150, centre - 150);
            touch(dial, MotionEvent.ACTION_MOVE, centre - 150, centre - 150);
            touch(dial, MotionEvent.ACTION_UP, centre - 150, centre - 150);
            assertTrue(host.until(() -> box.lines("T ").contains("T B002,40,1"), 5000));
            TextView minutes = (TextView) ((ViewGroup) dial).getChildAt(4);
            // The dial must show 040 once a further RT request has been made.
            assertTrue(host.until(() -> box.lines("RT ").size() > 1 && "040".contentEquals(minutes.getText()), 5000));
        }
    }

    @Test
    public void confirmReturnsTheNewColourToTheGrid() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            // pick taps a colour, which is then compared with the grid's B002 after confirm.
            TabColor tab = pick(host);
            int picked = ((ColorFrame) tab.findViewById(R.id.colorFrame)).getColor();
            ((Activity) tab.getParent()).findViewById(R.id.buttonConfirm).performClick();
            assertTrue(host.until(() -> host.front() instanceof TabLights, 5000));
            assertEquals(picked, colorOf(host, 1));
        }
    }

    @Test
    public void backOnATabAlsoReturnsTheResult() throws Exception {
        try (Box box = new Box("127.0.0.1")) {
            Host host = Host.connected("127.0.0.1", 3);
            TabColor tab = pick(host);
            // Back on the colour tab must return the same result as confirm.
            tab.onBackPressed();
            assertTrue(host.until(() -> host.front() instanceof TabLights, 5000));
            assertEquals(((ColorFrame) tab.findViewById(R.id.colorFrame)).getColor(), colorOf(host, 1));
        }
    }
}
