/*
 * List adapter for saved tracks. Each row shows the track name, its duration text when there is
 * one, and a remove icon. getView reuses recycled rows through a holder kept in the row tag, so
 * each row's views are looked up only once. Tapping the remove icon flashes its pressed image and
 * asks for confirmation. On OK the file is deleted and the LoadTrack screen restarts without
 * animation, so the list is rebuilt from disk. The context is cast to Activity for inflating and
 * restarting, so it must be an Activity.
 */
package renroto.realpianiokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

class LoadTrackArray extends ArrayAdapter<LoadTrackItem> {
    /**
     * Static and overwritten by every new adapter, so the dialog and the restart use the last
     * context set.
     */
    public static Context m_Context;

    /**
     * The same array handed to the superclass; getView indexes it by position.
     */
    private LoadTrackItem m_Data[] = null;
    private final int m_nLayoutID;

    public LoadTrackArray(Context context, LoadTrackItem[] objects) {
        super(context, R.layout.loadtrack_item, objects);
        m_Context = context;
        m_nLayoutID = R.layout.loadtrack_item;
        m_Data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LoadTrackContainer container;

        // With no recycled row, a new row is inflated and its three views are cached in a holder
        // set as its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) m_Context).getLayoutInflater();
            row = inflater.inflate(m_nLayoutID, parent, false);

            container = new LoadTrackContainer();
            if (row != null) {
                container.primary = row.findViewById(R.id.loadtrack_item_primary);
                row.setTag(container);
            }

            container.secondary = row != null ? row.findViewById(R.id.loadtrack_item_secondary) : null;
            container.removeBar = row != null ? row.findViewById(R.id.loadtrack_item_removebar) : null;

        } else {
            // A recycled row carries the holder stored when it was inflated.
            container = (LoadTrackContainer) row.getTag();
        }

        final LoadTrackItem data = m_Data[position];
        container.primary.setText(data.name);
        // A null duration writes empty text, which also clears text left over from a recycled row.
        if (data.duration != null) {
            container.secondary.setText(m_Context.getResources().getString(R.string.duration) + " " + data.duration);
        } else {
            container.secondary.setText("");
        }

        // A fresh listener is bound every time, so a recycled icon removes the track it shows now,
        // not the one it showed before.
        container.removeBar.setOnClickListener(new OnRemoveTrack(data));

        return row;
    }

    private class OnRemoveTrack implements View.OnClickListener {

        private final LoadTrackItem track;

        public OnRemoveTrack(LoadTrackItem track) {
            this.track = track;
        }

        @Override
        public void onClick(final View v) {
            ((ImageView) v).setImageResource(R.drawable.loadtracks_removeon);
            // The handler is created on the UI thread during the click, so the icon reverts there
            // after PLAYER_KEYSFADINGTIME (80 ms).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ImageView) v).setImageResource(R.drawable.loadtracks_removeoff);
                }
            }, Const.PLAYER_KEYSFADINGTIME);

            // The confirmation dialog opens at once, while the flash is still running.
            RemoveTrack(track);
        }
    }


    private void RemoveTrack(final LoadTrackItem data) {
        AlertDialog.Builder adb = new AlertDialog.Builder(m_Context);
        adb.setTitle(m_Context.getString(R.string.msg_deletetitle));
        adb.setMessage(m_Context.getString(R.string.msg_delete));
        adb.setPositiveButton(m_Context.getString(R.string.ok), new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The list is rebuilt from disk after the delete, so it shows whatever files
                // remain.
                File file = new File(data.path);
                file.delete();
                RestartActivity();
            }
        });
        adb.setNegativeButton(m_Context.getString(R.string.cancel), null);
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }

    @SuppressLint("WrongConstant")
    private void RestartActivity() {
        // A new LoadTrack is started and this one finished, with both transitions set to none, so
        // the list seems to refresh in place.
        Intent intent = new Intent(m_Context, LoadTrack.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        m_Context.startActivity(intent);
        ((Activity) m_Context).overridePendingTransition(0, 0);
        ((Activity) m_Context).finish();
    }

    /**
     * Row view holder stored in each row's tag.
     */
    private static class LoadTrackContainer {
        public TextView primary;
        public TextView secondary;
        public ImageView removeBar;
    }
}
