/*
 * Robolectric checks that the launcher shows the circle entry and that tapping it starts
 * CircleEntryActivity, and that DefaultActivity starts with its window shown.
 */
package app;

import android.content.Intent;
import android.widget.TextView;

import com.maxwon.mobile.module.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.screen.CircleEntryActivity;
import app.screen.DefaultActivity;
import app.screen.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherLeadsToTheModuleEntries() throws Exception {
        // Signs in to the stub backend first, so the launcher is built with a session.
        TestBackend.signIn();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView circle = launcher.findViewById(R.id.start_open_circle);
        assertTrue(circle.isShown());
        circle.performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CircleEntryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void defaultActivityStarts() {
        // Building through setup() makes the window visible, so isShown() on the decor view proves
        // the screen came up.
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
