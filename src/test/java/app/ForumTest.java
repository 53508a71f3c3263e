/*
 * Robolectric tests cover the forum entry's tabbed post lists, the post detail screen and the
 * image grid of the post composer, with a signed-in stub backend. openForum builds the entry and
 * switches its pager to a tab. It then takes that tab's RecyclerView from the pager adapter and
 * waits until the list holds the expected posts and has laid out at least two rows. The built
 * entry stays in the forum field, so tests read the activities it starts from there, and png()
 * writes test images into a per-test temporary folder.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.multi_image_selector.MultiImageSelectorActivity;
import com.maxwon.mobile.module.forum.activities.PostDetailActivity;
import com.maxwon.mobile.module.forum.activities.SendPostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import app.screen.ForumEntryActivity;
import app.ui.TabPagerAdapter;
import util.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * A fresh folder is created for each test and deleted afterwards, so picked image files never
     * carry over.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private ForumEntryActivity forum;

    /** The forum entry with the post list of tab `page` loaded (`count` posts). */
    private RecyclerView openForum(int page, int count) throws Exception {
        forum = Robolectric.buildActivity(ForumEntryActivity.class).setup().get();
        ViewPager pager = forum.findViewById(R.id.start_forum_pager);
        pager.setCurrentItem(page);
        RecyclerView list = (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // At least two laid-out children are required because the tests read rows 0 and 1
        // directly.
        TestBackend.await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() >= 2);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void postRowsAndTapNeedingLogin() throws Exception {
        TestBackend.signIn();
        RecyclerView list = openForum(0, 4);
        View row = list.getChildAt(0);
        assertEquals("Weekend plans?", text(row, R.id.forum_post_title));
        assertEquals("Anyone hiking?", text(row, R.id.forum_post_content));
        assertEquals("Chat", text(row, R.id.forum_post_board_title));
        // Post times are formatted with seconds in the JVM's default time zone, so the expected
        // text is built the same way.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date.from(java.time.Instant.parse("2024-05-12T08:00:00Z")));
        assertEquals(time, text(row, R.id.forum_post_time));

        // Clearing the saved user JSON signs out without rebuilding the screen, so the next taps
        // see the new state.
        UserSession.getInstance().saveUserJson(forum, null);
        list.getChildAt(1).performClick(); // members only
        // The members-only post starts nothing and shows a login dialog; its text sits in the
        // platform's message view.
        assertNull(shadowOf(forum).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please log in first", message.getText().toString());
        row.performClick(); // open to all
        // The post open to all still opens while signed out, passing its id as "postId".
        assertEquals("5003", shadowOf(forum).getNextStartedActivity().getStringExtra("postId"));
    }

    @Test
    public void threeTabsWithFixedTitlesShowTheirBoards() throws Exception {
        TestBackend.signIn();
        // Tab 1 holds two posts, both from the News board.
        RecyclerView list = openForum(1, 2);
        TabLayout tabs = forum.findViewById(R.id.start_forum_tabs);
        assertEquals(3, tabs.getTabCount());
        // The three tab titles stay fixed whichever tab is current.
        assertEquals(Arrays.asList("Latest", "Hot", "Featured"), Arrays.asList(
                tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        assertEquals("News", text(list.getChildAt(0), R.id.forum_post_board_title));
        assertEquals("News", text(list.getChildAt(1), R.id.forum_post_board_title));
    }

    @Test
    public void tappedPostOpensItsDetail() throws Exception {
        TestBackend.signIn();
        // Signed in, the members-only post at row 1 opens its detail.
        openForum(0, 4).getChildAt(1).performClick();
        Intent next = shadowOf(forum).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, next).setup().get();
        // The detail's content root is a ListView whose four rows are plain TextViews: title,
        // board, time and body, in that order.
        ListView rows = (ListView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        TestBackend.await(() -> rows.getChildCount() == 4);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date.from(java.time.Instant.parse("2024-05-11T08:00:00Z")));
        String[] expected = {"Members only update", "News", time, "Only for signed-in members."};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], ((TextView) rows.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void sendPostPicksShowsAndDeletesImages() throws Exception {
        TestBackend.signIn();
        forum = Robolectric.buildActivity(ForumEntryActivity.class).setup().get();
        forum.findViewById(R.id.start_new_post).performClick();
        Intent next = shadowOf(forum).getNextStartedActivity();
        SendPostActivity send = Robolectric.buildActivity(SendPostActivity.class, next).setup().get();
        GridView grid = (GridView) ((ViewGroup) send.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Before any pick the grid holds only the add cell, which opens the picker.
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.forum_grid_image).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is asked for mode 1 with at most 9 images; -1 is only the fallback for a
        // missing extra.
        assertEquals(1, pick.getIntExtra("select_count_mode", -1));
        assertEquals(9, pick.getIntExtra("max_select_count", -1));

        ArrayList<String> picked = new ArrayList<>(Arrays.asList(png("a"), png("b")));
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        shadowOf(Looper.getMainLooper()).idle();
        // Two images plus the add cell give three cells; only image cells show a delete button.
        assertEquals(3, grid.getChildCount());
        ImageView first = grid.getChildAt(0).findViewById(R.id.forum_grid_image);
        // The thumbnail bitmap is kept so that its state can be checked after deletion.
        Bitmap thumb = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertTrue(grid.getChildAt(1).findViewById(R.id.forum_grid_delete).isShown());
        assertFalse(grid.getChildAt(2).findViewById(R.id.forum_grid_delete).isShown());

        grid.getChildAt(0).findViewById(R.id.forum_grid_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        // Deleting the image recycles its thumbnail bitmap, not just removing the cell.
        assertTrue(thumb.isRecycled());
    }

    private String png(String name) throws Exception {
        File file = dir.newFile(name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each test image is a blank 120 by 120 PNG.
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
