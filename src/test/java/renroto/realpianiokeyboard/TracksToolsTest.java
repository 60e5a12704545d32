package renroto.realpianiokeyboard;

import static org.junit.Assert.assertEquals;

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
        tools.SaveTrackToFile("Old", "1:05", new Vector<RecordItem>(Arrays.asList(new RecordItem(3, 500), new RecordItem(87, 40000))));

        LoadTrackItem item = tools.LoadTracksList().firstElement();
        item.name = "New";
        tools.ChangeTrackName(item);

        LoadTrack.fTrack = new File(item.path);
        tools.LoadTrack();
        assertEquals("New", tools.g_loadedTrackName);
        assertEquals("1:05", tools.g_loadedTrackDuration);
        assertEquals(2, tools.g_loadedTrackData.size());
        assertEquals(87, tools.g_loadedTrackData.get(1).id);
        assertEquals(40000, tools.g_loadedTrackData.get(1).time);
    }
}
