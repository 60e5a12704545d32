/*
 * Settings screen with a single checkbox whose state is stored under LOCK_KEYBOARD in LoadTrack's
 * preferences file, where the piano screen reads it on opening.
 */
package renroto.realpianiokeyboard.Utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import renroto.realpianiokeyboard.LoadTrack;
import renroto.realpianiokeyboard.R;

/**
 * The settings screen: its one setting locks the piano's keyboard scrolling, read when a piano
 * screen opens.
 */
public class Options extends Activity implements CompoundButton.OnCheckedChangeListener {
    public static final String LOCK_KEYBOARD = "lockKeyboard";
    private SharedPreferences m_Preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Preferences = getSharedPreferences(LoadTrack.PREFERENCES_NAME, MODE_PRIVATE);

        CheckBox lock = new CheckBox(this);
        lock.setText(R.string.lock_keyboard);
        lock.setChecked(m_Preferences.getBoolean(LOCK_KEYBOARD, false));
        lock.setOnCheckedChangeListener(this);
        setContentView(lock);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written on every change; apply updates the in-memory preferences at once, so a piano
        // screen opened next sees the new value.
        m_Preferences.edit().putBoolean(LOCK_KEYBOARD, isChecked).apply();
    }
}
