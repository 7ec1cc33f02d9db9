package state;

public final class AppState {
    // the app's current mode; read when a usage event is logged
    public static int mode;

    private AppState() {
    }
}
