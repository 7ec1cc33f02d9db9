// Stand-in for the ad SDK's story-step event record: an event name and its data (may be null).
package d6;

public final class d {
    public final String name;
    public final String data;

    public d(String name, String data) {
        this.name = name;
        this.data = data;
    }
}
