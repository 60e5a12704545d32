/*
 * Robolectric tests that drive the piano screen as a user would. Each test starts from the menu
 * and opens a screen by clicking and building the intent that click started. It then touches keys,
 * presses record and play, and moves the main looper's clock so delayed sounds, key releases and
 * blinking happen on time. Sounds are checked through the shadow SoundPool by each key's raw
 * resource.
 */
package renroto.realpianiokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import renroto.realpianiokeyboard.Utils.Options;

@RunWith(RobolectricTestRunner.class)
public class PianoActivityTest {
    private Select_Activity menu;

    @Before
    public void startMenu() {
        menu = Robolectric.buildActivity(Select_Activity.class).setup().get();
        // Building the menu fills SoundsManager's pool; its record of played sounds is cleared so
        // each test sees only its own.
        shadowOf(SoundsManager.getInstance().m_SoundPool).clearPlayed();
    }

    private <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        // Robolectric doesn't start the next activity itself, so the started intent is taken and
        // built into the target screen.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Touches the keyboard at the middle of the view's bottom fifth, so a white key is hit below the black ones. */
    private static void touch(Piano_Activity piano, View key) {
        View keyboard = piano.findViewById(R.id.keyboard);
        // Coordinates are in the keyboard's view space, so its scroll is subtracted. A fifth of
        // the height above a white key's bottom lies below the black keys, which are 5/2 widths
        // tall against 4.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                key.getLeft() + key.getWidth() / 2 - keyboard.getScrollX(), key.getBottom() - key.getHeight() / 5, 0);
        keyboard.dispatchTouchEvent(down);
    }

    private boolean played(int key) {
        ShadowSoundPool pool = shadowOf(SoundsManager.getInstance().m_SoundPool);
        return pool.wasResourcePlayed(menu.getResources().getIdentifier("key" + key, "raw", menu.getPackageName()));
    }

    private static void record(Piano_Activity piano, String name, long gap, View... keys) {
        piano.findViewById(R.id.record).performClick();
        for (View key : keys) {
            idle(gap);
            touch(piano, key);
        }
        piano.findViewById(R.id.record).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (name == null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle(10);
    }

    @Test
    public void touchedKeysPlayTheirOwnSoundsAndShowPressed() {
        Piano_Activity piano = open(menu, R.id.piano, Piano_Activity.class);
        ViewGroup keys = (ViewGroup) piano.findViewById(R.id.keys);
        assertEquals(88, keys.getChildCount());

        // Child 0 is key 0; child 52 follows the 52 white keys and is the first black key, key 1.
        View lowestA = keys.getChildAt(0), aSharp = keys.getChildAt(52);
        touch(piano, lowestA);
        touch(piano, aSharp);
        assertTrue(played(0) && played(1));
        assertFalse(played(2));
        assertTrue(lowestA.isPressed());
        idle(Const.PLAYER_KEYSFADINGTIME);
        assertFalse(lowestA.isPressed());
    }

    @Test
    public void recordingIsSavedUnderAFreeName() {
        Piano_Activity piano = open(menu, R.id.piano, Piano_Activity.class);
        ViewGroup keys = (ViewGroup) piano.findViewById(R.id.keys);
        View record = piano.findViewById(R.id.record);

        record.performClick();
        // The first blink comes from a post, so the looper must run once before the button shows
        // selected.
        idle(0);
        assertTrue(record.isSelected());
        idle(Const.RECORDER_BLINKINGTIME);
        assertFalse(record.isSelected());
        record.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(new TracksTools(piano).LoadTracksList().isEmpty());

        // Two gaps of 30 500 ms make 61 s, saved as 1:01; the second recording lasts under a
        // second and repeats the name, so it must come out as "Song (1)".
        record(piano, "Song", 30500, keys.getChildAt(10), keys.getChildAt(20));
        record(piano, "Song", 300, keys.getChildAt(30));
        Vector<String> names = new Vector<String>();
        for (LoadTrackItem item : new TracksTools(piano).LoadTracksList())
            names.add(item.name + " " + item.duration);
        names.sort(null);
        assertEquals(Arrays.asList("Song (1) 0:00", "Song 1:01"), names);
    }

    @Test
    public void playBacksNotesAtTheirTimesAndStopsOnSecondPress() {
        Piano_Activity piano = open(menu, R.id.piano, Piano_Activity.class);
        ViewGroup keys = (ViewGroup) piano.findViewById(R.id.keys);
        View play = piano.findViewById(R.id.play);
        // Children 5 and 6 are keys 8 and 10; cancelling the dialog still leaves their notes, 300
        // ms apart, in the piano's track.
        record(piano, null, 300, keys.getChildAt(5), keys.getChildAt(6));
        shadowOf(SoundsManager.getInstance().m_SoundPool).clearPlayed();

        play.performClick();
        idle(299);
        assertFalse(played(8));
        idle(1);
        assertTrue(played(8) && !played(10));
        idle(300);
        assertTrue(played(10));
        // The stop shares the last note's time, so the button is unselected right after it.
        assertFalse(play.isSelected());

        shadowOf(SoundsManager.getInstance().m_SoundPool).clearPlayed();
        play.performClick();
        idle(300);
        // Stopped after the first note; a second later the second note must still be silent.
        play.performClick();
        idle(1000);
        assertTrue(played(8) && !played(10));
    }

    @Test
    public void tappedTrackOpensThePianoAndPlays() {
        new TracksTools(menu).SaveTrackToFile("Tune", "0:01", new Vector<RecordItem>(Arrays.asList(new RecordItem(5, 100), new RecordItem(7, 200))));
        LoadTrack list = open(menu, R.id.album, LoadTrack.class);
        ListView listView = (ListView) list.findViewById(R.id.listview_list);
        // The tap flags the file and starts the piano, which plays it at once: note 5 at 100 ms,
        // note 7 at 100 + 200.
        listView.performItemClick(listView.getChildAt(0), 0, 0);

        Intent intent = shadowOf(list).getNextStartedActivity();
        Piano_Activity piano = Robolectric.buildActivity(Piano_Activity.class, intent).setup().get();
        assertEquals("Tune  Duration 0:01", ((TextView) piano.findViewById(R.id.track_info)).getText().toString());
        idle(100);
        assertTrue(played(5) && !played(7));
        idle(200);
        assertTrue(played(7));
    }

    private CheckBox openLockSetting() {
        return (CheckBox) ((ViewGroup) open(menu, R.id.setting, Options.class).findViewById(android.R.id.content)).getChildAt(0);
    }

    private LockedScrollView openKeyboard() {
        return (LockedScrollView) open(menu, R.id.piano, Piano_Activity.class).findViewById(R.id.keyboard);
    }

    /** Swipes from right to left over the keys and returns how far the keyboard scrolled. */
    private static int swipe(LockedScrollView keyboard) {
        // Drags 200 px leftwards; an unlocked keyboard scrolls, so its offset grows past 0.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 150, 0));
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        return keyboard.getScrollX();
    }

    @Test
    public void lockSettingIsKeptAndLocksTheKeyboard() {
        assertFalse(openLockSetting().isChecked());
        LockedScrollView keyboard = openKeyboard();
        assertTrue(keyboard.isScrollable());
        assertTrue(swipe(keyboard) > 0);

        // The click writes the preference at once, so a fresh Options screen shows it checked and
        // a fresh keyboard is locked.
        openLockSetting().performClick();
        assertTrue(openLockSetting().isChecked());
        keyboard = openKeyboard();
        assertFalse(keyboard.isScrollable());
        assertEquals(0, swipe(keyboard));
    }
}
