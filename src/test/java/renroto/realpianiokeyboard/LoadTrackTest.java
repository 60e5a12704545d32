/*
 * Robolectric tests of the saved-tracks list. The list shows only tracks that TracksTools saved,
 * with name and duration, and the back button closes it. Removing a track needs the confirm
 * dialog's OK, after which the screen finishes and starts itself again.
 */
package renroto.realpianiokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class LoadTrackTest {
    private LoadTrack openList() {
        return Robolectric.buildActivity(LoadTrack.class).setup().get();
    }

    @Test
    public void listsTaggedTracksWithDurationAndBackCloses() throws IOException {
        new TracksTools(RuntimeEnvironment.getApplication()).SaveTrackToFile("Etude", "0:42", new Vector<RecordItem>());
        // A plain file in the tracks folder beside the saved track; the list must leave it out, so
        // the count below is 1.
        FileWriter other = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tracks/notes.txt"));
        other.write("just text\n");
        other.close();

        LoadTrack list = openList();
        ListView listView = (ListView) list.findViewById(R.id.listview_list);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Etude", ((TextView) listView.getChildAt(0).findViewById(R.id.loadtrack_item_primary)).getText().toString());
        // The secondary line joins the duration label with the saved duration.
        assertEquals("Duration 0:42", ((TextView) listView.getChildAt(0).findViewById(R.id.loadtrack_item_secondary)).getText().toString());

        list.findViewById(R.id.back1).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void removeDeletesOnlyAfterOk() {
        new TracksTools(RuntimeEnvironment.getApplication()).SaveTrackToFile("Etude", "0:42", new Vector<RecordItem>());
        File track = new File(new TracksTools(RuntimeEnvironment.getApplication()).LoadTracksList().firstElement().path);
        LoadTrack list = openList();
        ListView listView = (ListView) list.findViewById(R.id.listview_list);

        listView.getChildAt(0).findViewById(R.id.loadtrack_item_removebar).performClick();
        // Cancel first: the file must survive and the screen stay open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs what the dialog posted to the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(track.exists());
        assertFalse(list.isFinishing());

        listView.getChildAt(0).findViewById(R.id.loadtrack_item_removebar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(track.exists());
        assertTrue(list.isFinishing());
        // After deleting, the list opens a new LoadTrack instead of updating in place.
        assertEquals(LoadTrack.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
