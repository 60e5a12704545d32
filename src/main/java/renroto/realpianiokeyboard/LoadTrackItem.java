/*
 * Holds a saved track's name, duration text and file path.
 */
package renroto.realpianiokeyboard;

public class LoadTrackItem {
    public String duration;
    public String name;
    public String path;

    public LoadTrackItem() {
    }
}
