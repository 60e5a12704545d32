/*
 * Full-screen activity that lists saved tracks and passes the chosen one on to the piano screen.
 * On creation it gets the track items from TracksTools, copies them into an array for
 * LoadTrackArray, and takes the list's item clicks itself. A click sets the static fTrack and
 * bFileLoading and then starts Piano_Activity. TracksTools.LoadTrack later opens fTrack.
 */
package renroto.realpianiokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Vector;

public class LoadTrack extends Activity implements AdapterView.OnItemClickListener {
    public static final String PREFERENCES_NAME = "myPreferences";
    private Context m_Context;
    /**
     * Static, so it outlives this activity and can be read by other classes without a reference to
     * it.
     */
    public static File fTrack = null;
    public static boolean bFileLoading = false;
    private Vector<LoadTrackItem> m_Tracks;
    ImageView back1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_Context = this;

        SetListView();
    }

    private void SetListView() {
        setContentView(R.layout.listview_main);

        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // load tracks list
        m_Tracks = new TracksTools(m_Context).LoadTracksList();

        // LoadTrackArray takes an array, so the Vector is copied in order; onItemClick relies on
        // array positions matching m_Tracks.
        LoadTrackItem objects[] = new LoadTrackItem[m_Tracks.size()];
        int i = 0;
        for (LoadTrackItem ti : m_Tracks) {
            objects[i] = ti;
            i++;
        }

        LoadTrackArray adapter = new LoadTrackArray(m_Context, objects);

        ListView listview = findViewById(R.id.listview_list);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> adp, View v, int position, long id) {
        bFileLoading = true;
        // The list position indexes m_Tracks directly, because the adapter array holds the same
        // items in the same order.
        fTrack = new File(m_Tracks.elementAt(position).path);
        Intent intent = new Intent(this, Piano_Activity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
