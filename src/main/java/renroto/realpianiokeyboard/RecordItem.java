package renroto.realpianiokeyboard;

/**
 * TracksTools writes id and time (cast to int) each as one 16-bit char.
 */
class RecordItem {
    public final int id;
    public final long time;

    public RecordItem(int id, long time) {
        this.id = id;
        this.time = time;
    }
}
