/*
 * Reads and writes recorded piano tracks as files in the app's private tracks folder.
 * LoadTracksList reads only the header lines of each file to build the list. SaveTrackToFile
 * writes a new file named by timestamp, with a track name made unique against existing tracks.
 * ChangeTrackName reads a whole track and rewrites it with a new name line. LoadTrack reads the
 * file in LoadTrack.fTrack into the g_loaded fields. WriteValue and ReadValue split and join each
 * count and time, so changing one means changing the other.
 */
package renroto.realpianiokeyboard;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Track file layout: a tag line, a name line and a duration line. Then come chars: the event
 * count, one id/time pair per event, and a trailing -1. Count and time are each written as a high
 * and a low 15-bit char, so no value is cut to 16 bits or falls in the surrogate range.
 */
public class TracksTools {
    private final Context m_Context;

    /**
     * A file whose first line lacks this text is left out of the list and is not parsed by the
     * loaders.
     */
    private static final String TRACK_TAG = "netigenPianoTrack_v1.07";

    /**
     * These are set only by LoadTrack(), and only for a tagged file.
     */
    public String g_loadedTrackName;
    public String g_loadedTrackDuration;
    public Vector<RecordItem> g_loadedTrackData;

    /**
     * write(int) keeps only the low 16 bits, so a count or time goes as a high and a low 15-bit
     * char.
     */
    private static void WriteValue(BufferedWriter writer, long value) throws IOException {
        // Example: 100000 gives a high char of 100000>>15 = 3 and a low char of 100000&0x7FFF =
        // 1696; ReadValue gives 3<<15|1696 = 98304+1696 = 100000.
        writer.write((int) (value >> 15));
        writer.write((int) value & 0x7FFF);
    }

    private static int ReadValue(BufferedReader reader) throws IOException {
        // Shift binds tighter than OR, so this is (high<<15)|low, read in the order WriteValue
        // wrote them. If either read returns -1 at end of stream, the result is negative, so the
        // loops that use it as a count run zero times.
        return reader.read() << 15 | reader.read();
    }

    public TracksTools(Context context) {
        m_Context = context;
    }

    public Vector<LoadTrackItem> LoadTracksList() {
        // mkdirs creates the folder on first use, and isDirectory confirms it is there.
        File dir = new File(m_Context.getFilesDir(), "/tracks");
        dir.mkdirs();


        if (!dir.isDirectory())
            return null;


        String[] files = dir.list();

        if (files == null)
            return null;

        Vector<LoadTrackItem> tracks = new Vector<LoadTrackItem>();

        BufferedReader reader;

        String line;
        for (String file : files) {

            try {
                File trackFile = new File(dir, file);
                reader = new BufferedReader(new FileReader(trackFile));
                // Only the three header lines are read; the event data is skipped.
                line = reader.readLine();

                if (line != null) {
                    if (line.contains(TRACK_TAG)) {
                        LoadTrackItem trackItem = new LoadTrackItem();
                        trackItem.name = reader.readLine();
                        trackItem.duration = reader.readLine();
                        trackItem.path = trackFile.getAbsolutePath();
                        tracks.add(trackItem);
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tracks;
    }

    /**
     * Rewrites track.path with track.name as its second line and keeps the header, duration and
     * events. Everything must be read first, because FileWriter empties the file when it opens it.
     */
    public void ChangeTrackName(LoadTrackItem track) {
        Vector<RecordItem> trackdata = new Vector<RecordItem>();
        String duration = null,
                header = null;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(track.path));
            header = reader.readLine();

            if (header.contains(TRACK_TAG)) {
                reader.readLine();

                duration = reader.readLine();

                // Each id is one char; the count and each time are joined from their two halves.
                int size = ReadValue(reader);
                for (int i = 0; i < size; ++i) {
                    // Java evaluates arguments left to right, so the id char is read before its
                    // time, matching the write order.
                    trackdata.add(new RecordItem(reader.read(), ReadValue(reader)));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // For a file without the tag, only the header and name are written, then a zero count and
        // the end marker.
        String content = header + "\n" + track.name + "\n";
        if (header != null && header.contains(TRACK_TAG)) {
            content += duration + "\n";
        }

        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(track.path));
            writer.write(content);
            WriteValue(writer, trackdata.size());
            for (int i = 0; i < trackdata.size(); ++i) {
                writer.write(trackdata.elementAt(i).id);
                WriteValue(writer, trackdata.elementAt(i).time);
            }
            // write(int) keeps the low 16 bits, so the end marker is the char 0xFFFF.
            writer.write(-1);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean SaveTrackToFile(String name, String duration, Vector<RecordItem> data) {
        // The file is named by the time in milliseconds, not by the track name, so renaming a
        // track never moves its file.
        String filename = String.valueOf(System.currentTimeMillis());

        try {
            File dir = new File(m_Context.getFilesDir(), "/tracks");
            dir.mkdirs();

            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // Slots for files without the tag stay null; i still advances for every file.
                String[] existedTracks = new String[files.length];

                int i = 0;

                for (File file : files) {
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(file));
                        String header = reader.readLine();
                        if (header != null && header.contains(TRACK_TAG)) {
                            existedTracks[i] = reader.readLine();
                        }
                        reader.close();
                        i++;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A single unreadable file stops the whole save.
                        return false;
                    }
                }

                // append " (n)" until the name is not used by an existing track
                String newname = name;
                int available = 1;

                // Example: if Song and Song (1) exist, Song matches and becomes Song (1), and the
                // scan restarts; that matches and becomes Song (2); a scan with no match then
                // reaches the plain break that leaves the while loop.
                while (true) {
                    repeat:
                    {
                        for (i = 0; i < existedTracks.length; ++i) {
                            if (newname.equals(existedTracks[i])) {
                                newname = name + " (" + available + ")";
                                available++;
                                break repeat;
                            }
                        }
                        break;
                    }
                }

                String content = TRACK_TAG + "\n" +
                        newname + "\n" +
                        duration + "\n";

                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(new File(m_Context.getFilesDir() + "/tracks", filename + ".snd")));
                    writer.write(content);
                    // Body: count, then one id char and a split time per event, then the end
                    // marker.
                    WriteValue(writer, data.size());

                    for (i = 0; i < data.size(); ++i) {
                        writer.write(data.elementAt(i).id);
                        WriteValue(writer, data.elementAt(i).time);
                    }
                    writer.write(-1);
                    writer.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } else
                throw new IOException(m_Context.getString(R.string.msg_directoryerror));
        } catch (IOException e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Returns true whenever no IOException occurs, including for a file without the tag, which
     * leaves the g_loaded fields unchanged.
     */
    public boolean LoadTrack() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(LoadTrack.fTrack));
            String line = reader.readLine();
            if (line.contains(TRACK_TAG)) {
                // first line is already read
                g_loadedTrackName = reader.readLine();
                g_loadedTrackDuration = reader.readLine();

                // The count and each time are joined from their two 15-bit halves.
                int size = ReadValue(reader);
                g_loadedTrackData = new Vector<RecordItem>();
                for (int i = 0; i < size; ++i) {
                    g_loadedTrackData.add(new RecordItem(reader.read(), ReadValue(reader)));
                }
            }
            reader.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
