/*
 * Runs the app once inside a Robolectric test method so that its screens can be looked at without
 * a device. It writes the backend's URL and a signed-in user into the app's storage before any
 * activity exists, then builds the launcher. If asked, it clicks one entry button and builds the
 * activity that the click requested. For each screen, show() gives pending replies time to arrive,
 * lays the window out if needed, prints the texts a user would see and saves a PNG. The backend is
 * stopped in a finally block, so a failing screen or a bad start.open value still shuts it down.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.maxwon.mobile.module.common.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import app.screen.LauncherActivity;
import backend.StubBackend;
import util.UserSession;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not a test; surefire's default includes skip it): starts the
 * stub backend, signs in its sample user, launches LauncherActivity, optionally opens the entry named
 * by -Dstart.open=Circle|Stores|Forum|Orders, prints each screen's visible texts and writes it to
 * target/screen-NAME.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.open=Forum]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start(0);
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the URL is stored before the launcher is created
            // on the next lines. The session must also be saved first, because the activities may
            // read both while they are being created.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_url", backend.baseUrl()).commit();
            UserSession.getInstance().saveUserJson(app, new JSONObject(backend.sampleUserJson()));

            // setup() takes the activity through create, start and resume, so its first requests
            // have been sent when show() starts waiting.
            Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            show(screen, "launcher");
            String open = System.getProperty("start.open", "");
            if (!open.isEmpty()) {
                // 0 marks a name outside the four entries; equalsIgnoreCase lets "forum" and
                // "Forum" pick the same button.
                int button = open.equalsIgnoreCase("Circle") ? R.id.start_open_circle
                        : open.equalsIgnoreCase("Stores") ? R.id.start_open_stores
                        : open.equalsIgnoreCase("Forum") ? R.id.start_open_forum
                        : open.equalsIgnoreCase("Orders") ? R.id.start_open_orders : 0;
                if (button == 0) {
                    throw new IllegalArgumentException("start.open must be Circle, Stores, Forum or Orders: " + open);
                }
                screen.findViewById(button).performClick();
                // Robolectric records the intent that the click started instead of opening the
                // screen. The test builds that activity itself with the same intent, so the extras
                // reach it.
                Intent next = shadowOf(screen).getNextStartedActivity();
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                show(screen, open.toLowerCase());
            }
        } finally {
            backend.stop();
        }
    }

    /** Lets the network replies arrive, then prints the visible texts and writes the PNG. */
    private void show(Activity activity, String name) throws Exception {
        // The wait is a fixed span, not a condition: with start.wait unset it idles the main
        // looper every 50 ms for the full 3000 ms, even if the replies came earlier. Each idle
        // runs the callbacks that other threads have posted to the main thread.
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        // A width of 0 means the window was never laid out. 1080 by 1920 pixels is the configured
        // 360dp by 640dp at xxhdpi, where 1 dp is 3 px.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(decor);
        // The bitmap takes the decor view's current size, so the view has to be laid out first.
        // With a width of 0, createBitmap would fail.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what makes draw() produce real pixels here.
        decor.draw(new Canvas(bitmap));
        String file = "target/screen-" + name + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }

    private void printTexts(View view) {
        // isShown() is false if this view or any ancestor is not visible, so returning here skips
        // a whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // Only texts inside the screen: pages of a pager beside the shown one are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, so the printed texts follow the depth-first order of
            // the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
