/*
 * Robolectric tests of the start menu. The manifest's launcher intent must open Select_Activity,
 * whose three entries show their labels and start the piano, recordings and settings screens.
 * Starting it loads a sound for each of the 88 keys. Its timed ad runnable must be off the handler
 * while paused and back on it after resuming.
 */
package renroto.realpianiokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import renroto.realpianiokeyboard.Utils.Options;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    private Select_Activity startFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks the manifest's launcher entry, then builds the activity from that same intent.
        assertEquals(Select_Activity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Select_Activity.class, launch).setup().get();
    }

    @Test
    public void launcherShowsThreeEntriesAndLoadsAllKeySounds() {
        Select_Activity menu = startFromLauncher();
        String[] words = {"Piano", "Recordings", "Settings"};
        int[] ids = {R.id.piano, R.id.album, R.id.setting};
        for (int i = 0; i < ids.length; ++i)
            assertEquals(words[i], ((TextView) ((LinearLayout) menu.findViewById(ids[i])).getChildAt(0)).getText().toString());

        SoundPool pool = SoundsManager.getInstance().m_SoundPool;
        for (int key = 0; key < 88; ++key) {
            SoundsManager.getInstance().playSound(key);
            // Each key must reach its own raw resource, key0 to key87.
            assertTrue(shadowOf(pool).wasResourcePlayed(menu.getResources().getIdentifier("key" + key, "raw", menu.getPackageName())));
        }
    }

    @Test
    public void eachEntryStartsItsScreen() {
        Select_Activity menu = startFromLauncher();
        int[] ids = {R.id.piano, R.id.album, R.id.setting};
        Class<?>[] screens = {Piano_Activity.class, LoadTrack.class, Options.class};
        for (int i = 0; i < ids.length; ++i) {
            menu.findViewById(ids[i]).performClick();
            // Each click's intent is taken in turn, so each check sees only that click's screen.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void timedAdIsDroppedOnPauseAndScheduledAgainOnResume() {
        ActivityController<Select_Activity> controller = Robolectric.buildActivity(Select_Activity.class).setup();
        Select_Activity menu = controller.get();
        // Pausing twice around a resume checks that a repeated cycle leaves nothing scheduled.
        controller.pause().resume().pause();
        assertFalse(menu.handler.hasCallbacks(menu.runnable));
        controller.resume();
        assertTrue(menu.handler.hasCallbacks(menu.runnable));
    }
}
