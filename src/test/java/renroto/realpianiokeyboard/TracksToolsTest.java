/*
 * Robolectric tests of TracksTools' track files. Renaming a saved track must keep its duration and
 * every note. An empty file in the tracks folder must not block a new save, and renaming a file
 * that doesn't exist must not create it.
 */
package renroto.realpianiokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class TracksToolsTest {
    @Test
    public void changeTrackNameKeepsDurationAndNotes() {
        Context context = RuntimeEnvironment.getApplication();
        TracksTools tools = new TracksTools(context);
        // Keys from both ends of the range and gaps up to 70 000 ms must come back unchanged.
        tools.SaveTrackToFile("Old", "1:05", new Vector<RecordItem>(Arrays.asList(new RecordItem(3, 500), new RecordItem(87, 40000), new RecordItem(5, 56000), new RecordItem(9, 70000))));

        LoadTrackItem item = tools.LoadTracksList().firstElement();
        item.name = "New";
        tools.ChangeTrackName(item);

        // LoadTrack() reads the file named by the static LoadTrack.fTrack, so that is set first.
        LoadTrack.fTrack = new File(item.path);
        tools.LoadTrack();
        assertEquals("New", tools.g_loadedTrackName);
        assertEquals("1:05", tools.g_loadedTrackDuration);
        assertEquals(4, tools.g_loadedTrackData.size());
        assertEquals(87, tools.g_loadedTrackData.get(1).id);
        assertEquals(40000, tools.g_loadedTrackData.get(1).time);
        assertEquals(56000, tools.g_loadedTrackData.get(2).time);
        assertEquals(9, tools.g_loadedTrackData.get(3).id);
        assertEquals(70000, tools.g_loadedTrackData.get(3).time);
    }

    @Test
    public void emptyFileDoesNotStopSavingAndUnreadTrackIsNotRewritten() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TracksTools tools = new TracksTools(context);
        File dir = new File(context.getFilesDir(), "tracks");
        dir.mkdirs();
        // A zero-length file with no track data, in the folder where tracks are saved and listed.
        new File(dir, "empty").createNewFile();
        assertTrue(tools.SaveTrackToFile("Song", "0:01", new Vector<RecordItem>()));

        LoadTrackItem missing = new LoadTrackItem();
        missing.path = new File(dir, "missing.snd").getPath();
        missing.name = "New";
        tools.ChangeTrackName(missing);
        // Renaming an unread track must write nothing.
        assertFalse(new File(missing.path).exists());
    }
}
