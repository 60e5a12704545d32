/*
 * Plays a scrollable piano keyboard and records and replays what is played on it. A touch on the
 * key container is hit-tested against the key views and passed to PlayKey. PlayKey sounds the key
 * through SoundsManager, shows it pressed for a moment and, while recording, appends a timed note
 * to m_Track. The record and play buttons move m_nState between IDLE, RECORDING and PLAYING. A
 * recording ends in a naming dialog that saves through TracksTools, and playback posts every note
 * of m_Track on m_Player at once.
 */
package renroto.realpianiokeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import renroto.realpianiokeyboard.Utils.Options;

public class Piano_Activity extends Activity implements View.OnClickListener {
    /**
     * Places of the black keys within an octave counted from A (A#, C#, D#, F#, G#).
     */
    private static final String BLACK_KEYS = "010010100101";

    /**
     * Indexed by key number, which is also the sound index passed to SoundsManager; the views'
     * order inside the layout differs, so touches map back through this array.
     */
    private final View[] m_Keys = new View[Const.PIANOWHITEKEYSCOUNT + Const.PIANOBLACKKEYSCOUNT];
    /**
     * Runs the key releases and the record button's blinking.
     */
    private final Handler m_Handler = new Handler();
    /**
     * Only playback runs through this handler, so stopping it leaves the key fading alone.
     */
    private final Handler m_Player = new Handler();
    /**
     * Only IDLE lets a button start something; recording ends only through its own button, and
     * playing through its own button or the end of the track.
     */
    private int m_nState = Const.IDLE;
    /**
     * The notes at hand: the loaded track's or the last recording's. Each time is the time since
     * the previous note.
     */
    private Vector<RecordItem> m_Track = new Vector<RecordItem>();
    private long m_lStartTime;
    /**
     * Time of the previous recorded note, or of pressing record before the first note, so the
     * first note's gap counts from the start of the recording.
     */
    private long m_lLastTime;
    private View m_Record, m_Play;
    private TextView m_TrackInfo;

    /**
     * Reposts itself, so the button blinks until StopRecording removes it; the first run, posted
     * at once, selects the button.
     */
    private final Runnable m_Blink = new Runnable() {
        @Override
        public void run() {
            m_Record.setSelected(!m_Record.isSelected());
            m_Handler.postDelayed(this, Const.RECORDER_BLINKINGTIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano);
        m_Record = findViewById(R.id.record);
        m_Record.setOnClickListener(this);
        m_Play = findViewById(R.id.play);
        m_Play.setOnClickListener(this);
        m_TrackInfo = findViewById(R.id.track_info);

        // Read from the same preferences file and key that the Options screen writes.
        if (getSharedPreferences(LoadTrack.PREFERENCES_NAME, MODE_PRIVATE).getBoolean(Options.LOCK_KEYBOARD, false))
            ((LockedScrollView) findViewById(R.id.keyboard)).disableScrolling();
        CreateKeys();

        // A one-shot request from LoadTrack, cleared before loading; if loading fails, m_Track
        // stays empty and nothing plays.
        if (LoadTrack.bFileLoading) {
            LoadTrack.bFileLoading = false;
            TracksTools tools = new TracksTools(this);
            if (tools.LoadTrack()) {
                m_TrackInfo.setText(tools.g_loadedTrackName + "  " + getString(R.string.duration) + " " + tools.g_loadedTrackDuration);
                m_Track = tools.g_loadedTrackData;
                StartPlaying();
            }
        }
    }

    /**
     * Key 0 is the lowest A. Each black key stands over the two white keys beside it and is added
     * after all of them, so it lies on top and is looked at first when a touch comes.
     */
    private void CreateKeys() {
        final FrameLayout keys = findViewById(R.id.keys);
        keys.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect bounds = new Rect();
                // Searched from last to first so a black key, added last and lying on top, wins
                // over the white key under it; only ACTION_DOWN is looked at, so a touch in a gap
                // or a slide plays nothing.
                for (int i = keys.getChildCount() - 1; event.getAction() == MotionEvent.ACTION_DOWN && i >= 0; --i) {
                    keys.getChildAt(i).getHitRect(bounds);
                    if (bounds.contains((int) event.getX(), (int) event.getY())) {
                        PlayKey(Arrays.asList(m_Keys).indexOf(keys.getChildAt(i)));
                        break;
                    }
                }
                // not consumed, so the LockedScrollView gets the rest of the gesture
                return false;
            }
        });
        int width = (int) (48 * getResources().getDisplayMetrics().density);
        int whites = 0;

        for (int i = 0; i < m_Keys.length; ++i) {
            boolean black = BLACK_KEYS.charAt(i % 12) == '1';
            m_Keys[i] = new View(this);
            m_Keys[i].setBackgroundResource(black ? R.drawable.key_black : R.drawable.key_white);

            if (black) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 2 / 3, width * 5 / 2);
                // A black key is two thirds of a white key wide and centred on the boundary of two
                // white keys: with width 48, key 1 comes after one white key, so its margin is 48
                // - 16 = 32 and it spans 32 to 64 around the boundary at 48.
                params.leftMargin = whites * width - width / 3;
                keys.addView(m_Keys[i], params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width - 2, width * 4);
                params.leftMargin = whites * width;
                // Inserting at position whites keeps every white key ahead of every black key in
                // child order; width - 2 leaves a gap between neighbouring white keys.
                keys.addView(m_Keys[i], whites++, params);
            }
        }
    }

    private void PlayKey(final int key) {
        SoundsManager.getInstance().playSound(key);
        m_Keys[key].setPressed(true);
        // Each press schedules its own release on m_Handler, which StopPlaying doesn't clear.
        m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_Keys[key].setPressed(false);
            }
        }, Const.PLAYER_KEYSFADINGTIME);

        // Stores the gap since the previous note: record pressed at 1000 ms and keys at 1300 and
        // 1600 ms give times 300 and 300.
        if (m_nState == Const.RECORDING) {
            long now = SystemClock.uptimeMillis();
            m_Track.add(new RecordItem(key, now - m_lLastTime));
            m_lLastTime = now;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record:
                if (m_nState == Const.IDLE)
                    StartRecording();
                else if (m_nState == Const.RECORDING)
                    StopRecording();
                break;

            case R.id.play:
                if (m_nState == Const.IDLE)
                    StartPlaying();
                else if (m_nState == Const.PLAYING)
                    StopPlaying();
                break;
        }
    }

    private void StartRecording() {
        m_nState = Const.RECORDING;
        // A new Vector rather than a cleared one, so the notes captured by an earlier save dialog
        // stay intact.
        m_Track = new Vector<RecordItem>();
        m_lStartTime = m_lLastTime = SystemClock.uptimeMillis();
        m_Handler.post(m_Blink);
    }

    /**
     * Asks for a name; OK saves the recording, cancel saves nothing.
     */
    private void StopRecording() {
        m_nState = Const.IDLE;
        m_Handler.removeCallbacks(m_Blink);
        // The blink may stop while the button is selected, so it is reset here.
        m_Record.setSelected(false);

        // Whole seconds from pressing record, shown as m:ss: 61 200 ms gives 61 s and "1:01".
        long seconds = (SystemClock.uptimeMillis() - m_lStartTime) / 1000;
        final String duration = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        final Vector<RecordItem> track = m_Track;
        final EditText name = new EditText(this);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getString(R.string.msg_trackname));
        adb.setView(name);
        adb.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new TracksTools(Piano_Activity.this).SaveTrackToFile(name.getText().toString(), duration, track);
            }
        });
        adb.setNegativeButton(getString(R.string.cancel), null);
        adb.create().show();
    }

    private void StartPlaying() {
        m_nState = Const.PLAYING;
        m_Play.setSelected(true);

        // Each note is posted at the running total of gaps, so gaps 300 and 300 sound at 300 and
        // 600 ms.
        long time = 0;
        for (final RecordItem item : m_Track) {
            time += item.time;
            m_Player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayKey(item.id);
                }
            }, time);
        }
        // The stop has the last note's delay and is posted after it; the handler runs equal times
        // in post order, so the last note sounds first. An empty track stops at once.
        m_Player.postDelayed(new Runnable() {
            @Override
            public void run() {
                StopPlaying();
            }
        }, time);
    }

    private void StopPlaying() {
        // Drops every pending note and the final stop, so a second press ends playback where it
        // stands.
        m_Player.removeCallbacksAndMessages(null);
        m_nState = Const.IDLE;
        m_Play.setSelected(false);
    }
}
