package app;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.StubBackend;
import util.UserSession;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One stub backend per sandbox, reloaded from its seed for each test; the app's base-URL setting
 * points at it and the seed's sample user is signed in, as the start does.
 */
public final class TestBackend {
    private static StubBackend backend;

    public static StubBackend signIn() throws Exception {
        if (backend == null) {
            backend = StubBackend.start(0);
        }
        backend.reset();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_url", backend.baseUrl()).commit();
        UserSession.getInstance().saveUserJson(app, new JSONObject(backend.sampleUserJson()));
        return backend;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
