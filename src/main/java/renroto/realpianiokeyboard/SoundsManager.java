package renroto.realpianiokeyboard;

import android.content.Context;
import android.media.SoundPool;

/**
 * One SoundPool with the 88 key sounds, res/raw/key0 (the lowest A) to key87 (the highest C).
 */
class SoundsManager {
    interface LoadSoundsListener {
        void onLoadProgress(String s);

        void onFinishLoading();
    }

    private static SoundsManager m_Instance;
    SoundPool m_SoundPool;
    private final int[] m_Sounds = new int[Const.PIANOWHITEKEYSCOUNT + Const.PIANOBLACKKEYSCOUNT];

    static SoundsManager getInstance() {
        if (m_Instance == null)
            m_Instance = new SoundsManager();
        return m_Instance;
    }

    /**
     * Loads the sounds on the first call only; every call ends with onFinishLoading.
     */
    void loadSounds(Context context, LoadSoundsListener listener) {
        if (m_SoundPool == null) {
            m_SoundPool = new SoundPool.Builder().setMaxStreams(10).build();
            for (int i = 0; i < m_Sounds.length; ++i) {
                int resId = context.getResources().getIdentifier("key" + i, "raw", context.getPackageName());
                m_Sounds[i] = m_SoundPool.load(context, resId, 1);
                listener.onLoadProgress((i + 1) + "/" + m_Sounds.length);
            }
        }
        listener.onFinishLoading();
    }

    void playSound(int key) {
        m_SoundPool.play(m_Sounds[key], 1, 1, 1, 0, 1);
    }
}
