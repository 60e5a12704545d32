/*
 * Shared constants for scaling states, menu ids, piano key counts, recorder and player states, and
 * timing; any type implementing this interface can use them unqualified.
 */
package renroto.realpianiokeyboard;

interface Const {
    String TAG = "wrobel";
    boolean GOOGLE = true;

    // button scaling
    int SCALED_BUTTON_OFF = 0;
    int SCALED_BUTTON_ON = 1;
    int SCALED_SMALLBUTTON_OFF = 2;
    int SCALED_SMALLBUTTON_ON = 3;
    int SCALED_BUTTON_WRONG = 4;
    int SCALED_SMALLBUTTON_WRONG = 5;

    // menu
    int MENU_SETTINGS = 1;
    int MENU_OUR_APPLICTIONS = 2;
    int MENU_ABOUT = 3;
    int MENU_EXIT = 4;

    // piano
    int PIANOWHITEKEYSCOUNT = 52;
    int PIANOBLACKKEYSCOUNT = 36;

    // recorder, player
    int IDLE = 0;
    int RECORDING = 1;
    int PLAYING = 2;

    /**
     * LoadTrackArray also uses this as the milliseconds a pressed remove icon stays lit.
     */
    int PLAYER_KEYSFADINGTIME = 80;
    int RECORDER_BLINKINGTIME = 250;
}
