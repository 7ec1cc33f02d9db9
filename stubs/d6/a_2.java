// Stand-in for the ad SDK's A/B-test event record: an event name and its data (may be null).
package d6;

public final class a_2 {
    public final String name;
    public final String data;

    public a_2(String name, String data) {
        this.name = name;
        this.data = data;
    }
}
