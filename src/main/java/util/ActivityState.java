package util;

/**
 * Remembers that the app itself is starting an outside screen (camera, album), so returning from it
 * is not taken for the user coming back to the app.
 */
public class ActivityState {

    private static ActivityState instance;

    private boolean launchingExternal;

    public static ActivityState getInstance() {
        if (instance == null) {
            instance = new ActivityState();
        }
        return instance;
    }

    public void setLaunchingExternal(boolean launchingExternal) {
        this.launchingExternal = launchingExternal;
    }
}
