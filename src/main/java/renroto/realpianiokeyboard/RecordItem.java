package renroto.realpianiokeyboard;

/**
 * TracksTools writes id as one char and time (cast to int) as two 15-bit chars.
 */
class RecordItem {
    public final int id;
    public final long time;

    public RecordItem(int id, long time) {
        this.id = id;
        this.time = time;
    }
}
