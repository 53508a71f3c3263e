/*
 * Drives the circle feed end to end under Robolectric. The first tab() call signs in through
 * TestBackend, opens the launcher, taps its circle button, and builds the entry activity from the
 * intent the launcher started; later calls reuse that activity. Row lookups scroll the list so
 * further pages load, and started intents are read back through the entry's shadow. Server state
 * is checked with plain HTTP calls to the stub backend. Asynchronous results are awaited on
 * conditions, and the main looper is idled by hand after UI actions.
 */
package app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.maxwon.mobile.module.circle.activities.UserCircleActivity;
import com.maxwon.mobile.module.circle.activities.UserDetailActivity;
import com.maxwon.mobile.module.circle.models.Circle;
import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.activities.ImageSlideViewerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.circle.adapter.TabPagerAdapter;
import app.screen.CircleEntryActivity;
import app.screen.LauncherActivity;
import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle feed, its rows and tabs, from the launcher's Circle button, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedTest {
    /**
     * Set by the first tab() call; http() and results() read its base URL, so they only work after
     * a tab has been opened.
     */
    private StubBackend backend;
    /**
     * Null until the first tab(); next(), clip() and the tab lookups all go through this activity.
     */
    private CircleEntryActivity entry;

    // Ground feed rows (posts 2001.. newest first, post 200N at row N-1), next page at the end
    @Test
    public void groundFeedRowsAndNextPage() throws Exception {
        ListView lv = tab(0);
        // The first page holds ten posts; row(lv, 12) further down scrolls past the end, which
        // loads the next page and raises the count to 14.
        assertEquals(10, lv.getCount());
        View r = row(lv, 0);
        assertEquals("Alice", text(r, R.id.circle_username));
        assertEquals("Morning run done\nFeeling great", text(r, R.id.circle_content_text));
        // An older post shows a plain yyyy-MM-dd date, not a relative time.
        assertEquals("2024-05-14", text(r, R.id.circle_time_text));
        // Post 2001 has no pictures, so its grid is hidden.
        assertEquals(View.GONE, r.findViewById(R.id.circle_grid).getVisibility());
        assertEquals("Bob，张伟", text(r, R.id.circle_like_text));
        assertEquals("Bob: Nice!|Alice reply Bob: Thanks Bob", comments(r));
        // One picture gives a one-column grid, while row 2's three pictures use three columns and
        // three cells.
        assertEquals(1, ((GridView) row(lv, 1).findViewById(R.id.circle_grid)).getNumColumns());
        r = row(lv, 2);
        assertEquals("Anonymous", text(r, R.id.circle_username));
        GridView grid = r.findViewById(R.id.circle_grid);
        assertEquals(3, grid.getNumColumns());
        assertEquals(3, grid.getChildCount());
        r = row(lv, 4);
        // Rows 4 to 11 carry share cards, one for each module screen checked in
        // shareCardOpensItsModule.
        assertEquals(View.VISIBLE, r.findViewById(R.id.circle_share_layout).getVisibility());
        assertEquals("Green Tea", text(r, R.id.circle_share_title));
        // Post index 12 is past the first page of ten, so row() scrolls to the end and waits for
        // it.
        r = row(lv, 12);
        assertEquals(14, lv.getCount());
        // Row 12 shows the share container but not the card layout; its link is opened in
        // shareCardOpensItsModule.
        assertEquals(View.VISIBLE, r.findViewById(R.id.circle_share_container).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.circle_share_layout).getVisibility());
        assertEquals(3, ((GridView) r.findViewById(R.id.circle_grid)).getNumColumns());
        assertEquals("微信好物", text(row(lv, 13), R.id.circle_content_text));
    }

    // Friends feed, custom filter, own circle and tab titles
    @Test
    public void friendsFilterTabsAndOwnCircle() throws Exception {
        // Posts are listed by object id in list order; tab 1 shows ten posts and leaves out 2004,
        // 2005, 2009 and 2012.
        assertEquals("2001 2002 2003 2006 2007 2008 2010 2011 2013 2014", posts(tab(1)));
        TabLayout tabs = entry.findViewById(R.id.start_circle_tabs);
        assertEquals("sport", tabs.getTabAt(2).getText().toString());
        assertEquals("food,...", tabs.getTabAt(3).getText().toString());
        assertEquals("2001 2003 2007", posts(tab(2)));
        assertEquals("2002 2003 2004 2012", posts(tab(3)));
        // The signed-in user has id 1001, so this opens that user's own page, which lists only
        // their posts 2001 and 2007.
        entry.findViewById(R.id.start_my_circle).performClick();
        assertEquals("2001 2007", posts(userCircle(next(), "1001")));
    }

    @Test
    public void authorDeletesOwnPost() throws Exception {
        ListView lv = tab(0);
        // The delete button shows only on the signed-in user's posts: post 2001 in row 0 is
        // theirs, post 2002 in row 1 is not.
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.circle_del_btn).getVisibility());
        row(lv, 0).findViewById(R.id.circle_del_btn).performClick();
        AlertDialog d = dialog();
        assertEquals("Delete this post?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row goes away only after the server call, so the count drops from ten to nine and
        // post 2002 moves up to row 0.
        TestBackend.await(() -> lv.getCount() == 9);
        assertEquals("Lunch", text(row(lv, 0), R.id.circle_content_text));
        // The stub now answers 404 for the deleted post.
        assertEquals("404", http("GET", "circle/posts/2001"));
        // Already gone on the server: a toast, and the row stays
        http("DELETE", "social/shuoshuo/2007?userId=1001");
        // Post 2007 was at row 6 (2007 - 2001); after the earlier delete it sits at row 5.
        row(lv, 5).findViewById(R.id.circle_del_btn).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> "Delete failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Good article", text(row(lv, 5), R.id.circle_content_text));
    }

    @Test
    public void likeAndUnlike() throws Exception {
        ListView lv = tab(0);
        // Post 2002 is already liked by the signed-in user, so its button offers Unlike.
        assertEquals("Unlike", text(row(lv, 1), R.id.circle_like_btn));
        View r = row(lv, 0);
        TextView like = r.findViewById(R.id.circle_like_btn);
        assertEquals("Like", like.getText().toString());
        r.findViewById(R.id.circle_more_btn).performClick();
        like.performClick();
        // The label flips at once, but the liker names change only after the server call, hence
        // the wait.
        assertEquals("Unlike", like.getText().toString());
        TestBackend.await(() -> text(r, R.id.circle_like_text).equals("Bob，张伟，Alice"));
        JSONArray zans = results("circle/comments?postId=2001&commentType=zan");
        // The new like is the third zan entry on post 2001 and belongs to user 1001.
        assertEquals("1001", zans.getJSONObject(2).getJSONObject("user").getString("id"));
        like.performClick();
        assertEquals("Like", like.getText().toString());
        TestBackend.await(() -> text(r, R.id.circle_like_text).equals("Bob，张伟"));
        // Unliking removes that entry again, leaving the original two.
        assertEquals(2, results("circle/comments?postId=2001&commentType=zan").length());
    }

    @Test
    public void commentReplyAndDeleteOwnComment() throws Exception {
        ListView lv = tab(0);
        View r = row(lv, 1);
        r.findViewById(R.id.circle_more_btn).performClick();
        r.findViewById(R.id.circle_comment_btn).performClick();
        // send() checks the dialog hint: "Write a comment" means a new comment, while tapping an
        // existing comment gives a "reply <name>" hint.
        send("Write a comment", "Yum");
        TestBackend.await(() -> comments(at(lv, 1)).equals("Alice: Looks tasty|Alice: Yum"));
        assertTrue(http("GET", "circle/comments?postId=2002&commentType=comment").contains("\"content\":\"Yum\""));

        ListView list = row(lv, 0).findViewById(R.id.circle_comment_list);
        // Tapping another user's comment starts a reply to its author; the sent entry carries
        // toUser 1002.
        list.performItemClick(list.getChildAt(0), 0, 0);
        send("reply Bob", "Hi");
        TestBackend.await(() -> comments(at(lv, 0)).endsWith("|Alice reply Bob: Hi"));
        JSONObject sent = results("circle/comments?postId=2001&commentType=comment").getJSONObject(2);
        // The reply is the third comment on post 2001, after the two already there.
        assertEquals("Hi 1002", sent.getString("content") + " " + sent.getJSONObject("toUser").getString("id"));

        list = row(lv, 0).findViewById(R.id.circle_comment_list);
        // Tapping item 1, the signed-in user's earlier reply, offers a Delete item; deleting it
        // leaves the first comment and the new reply, two in all.
        list.performItemClick(list.getChildAt(1), 1, 1);
        pick("Delete");
        TestBackend.await(() -> comments(at(lv, 0)).equals("Bob: Nice!|Alice reply Bob: Hi"));
        assertEquals(2, results("circle/comments?postId=2001&commentType=comment").length());
    }

    // IM gate: only the < 1001 branch, no integer resource of 1001 or more exists
    @Test
    public void tapOnUsersOpensTheirPages() throws Exception {
        ListView lv = tab(0);
        View r = row(lv, 0);
        // Avatars open the author's circle page, with the user passed as a serialized User extra.
        r.findViewById(R.id.circle_avatar).performClick();
        user(next(), UserCircleActivity.class, "1001");
        // Liker names are clickable spans in one TextView; span 1 is the second liker, user 1006.
        span(r.findViewById(R.id.circle_like_text), 1);
        user(next(), UserCircleActivity.class, "1006");
        // In a comment line the first span is the commenter, user 1002; that intent is kept to
        // open this user's page below.
        span(((ListView) r.findViewById(R.id.circle_comment_list)).getChildAt(0), 0);
        Intent bob = next();
        user(bob, UserCircleActivity.class, "1002");
        // Tapping row 4's author name, user 1005, sends the goto intent to the im module's
        // userinfo screen with the member as JSON in member_gson.
        row(lv, 4).findViewById(R.id.circle_username).performClick();
        Intent im = next();
        assertEquals("maxwon.action.goto maxapp://module.im.userinfo", im.getAction() + " " + im.getData());
        JSONObject member = new JSONObject(im.getStringExtra("member_gson"));
        assertEquals("1005 Dave", member.getString("id") + " " + member.getString("nickName"));
        // On Bob's page, Bob (a relation, the page's owner) opens his details
        row(userCircle(bob, "1002"), 0).findViewById(R.id.circle_username).performClick();
        user(next(), UserDetailActivity.class, "1002");
    }

    // Order integers: only the < 1001 branch, no integer resource of 1001 or more exists
    @Test
    public void shareCardOpensItsModule() throws Exception {
        ListView lv = tab(0);
        // Each entry is "screen id groupId" for rows 4 to 11 in order; the screens are the ones
        // ProductRouter's openers pass, and only the two group screens carry a group id.
        String[] want = {"product.detail p1 null", "gamble.detail g1 null", "article.detail a1 null",
                "business.product mp1 null", "business.shop m1 null", "product.group p2 gr1",
                "business.group mp2 gr2", "content.detail ct1 null"};
        for (int i = 0; i < want.length; i++) {
            row(lv, 4 + i).findViewById(R.id.circle_share_layout).performClick();
            Intent it = next();
            // The expected prefix assumes app_scheme resolves to maxapp; a missing extra prints as
            // "null".
            assertEquals("maxapp://module." + want[i], it.getData() + " " + it.getStringExtra("id") + " " + it.getStringExtra("groupId"));
        }
        // Row 12's container opens its link directly as the intent data, not through a module
        // screen.
        row(lv, 12).findViewById(R.id.circle_share_container).performClick();
        assertEquals("http://example.com/page", next().getDataString());
        // Row 13's card opens a web page with an ACTION_VIEW intent, the form WebUtils.openUrl
        // builds.
        row(lv, 13).findViewById(R.id.circle_share_layout).performClick();
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW + " http://example.com/goods/1", web.getAction() + " " + web.getData());
    }

    @Test
    public void imageTapOpensViewerAtThatPicture() throws Exception {
        GridView grid = row(tab(0), 2).findViewById(R.id.circle_grid);
        // Tapping the second picture (position 1) of post 2003 opens the viewer.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent it = next();
        // The pics extra is a serialized list of all the post's picture URLs in grid order.
        assertTrue(((ArrayList<?>) it.getSerializableExtra("pics")).get(1).toString().endsWith("p2003b.png"));
        ImageSlideViewerActivity viewer = Robolectric.buildActivity(ImageSlideViewerActivity.class, it).setup().get();
        TextView indicator = viewer.findViewById(R.id.circle_activity_slide_indicator);
        // The indicator counts from 1: position 1 of three shows "2/3", and moving to item 2 shows
        // "3/3".
        assertEquals("2/3", indicator.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.circle_activity_slide_pager)).setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }

    @Test
    public void longPressCopiesThePressedPostsText() throws Exception {
        ListView lv = tab(0);
        row(lv, 0).findViewById(R.id.circle_content_text).performLongClick();
        pick("Copy");
        assertEquals("Morning run done\nFeeling great", clip());
        GridView grid = row(lv, 2).findViewById(R.id.circle_grid);
        // The grid's long-click listener is called directly; a long press on a picture copies the
        // text of the post it belongs to.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        pick("Copy");
        assertEquals("Trip photos", clip());
    }

    // ---- helpers ----

    /** Launcher -> Circle on the first call; then selects the tab and returns its loaded list. */
    private ListView tab(int index) throws Exception {
        // JUnit builds a fresh test object for each test method, so each test signs in and
        // launches once, on its first tab() call.
        if (entry == null) {
            backend = TestBackend.signIn();
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            launcher.findViewById(R.id.start_open_circle).performClick();
            // The entry activity is built from the intent the launcher started, so it gets the
            // same extras a real tap passes.
            entry = Robolectric.buildActivity(CircleEntryActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        }
        ((TabLayout) entry.findViewById(R.id.start_circle_tabs)).getTabAt(index).select();
        // Idling runs the queued tab switch and fragment setup before the list view is looked up.
        idle();
        ViewPager pager = entry.findViewById(R.id.start_circle_pager);
        return loaded(((TabPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.circle_list_view));
    }

    private ListView userCircle(Intent intent, String userId) throws Exception {
        user(intent, UserCircleActivity.class, userId);
        return loaded(Robolectric.buildActivity(UserCircleActivity.class, intent).setup().get().findViewById(R.id.circle_list_view));
    }

    private ListView loaded(ListView lv) throws Exception {
        // A list counts as loaded once it has at least one row besides its headers.
        TestBackend.await(() -> lv.getCount() > lv.getHeaderViewsCount());
        return lv;
    }

    /** Scrolls the post at pos into view (past the end first when it is on a later page) and returns its row. */
    private View row(ListView lv, int pos) throws Exception {
        // Callers pass post indexes; adding the header count turns them into list positions.
        int at = pos + lv.getHeaderViewsCount();
        if (lv.getCount() <= at) {
            // Selecting the last row scrolls to the end, which makes the feed request its next
            // page.
            lv.setSelection(lv.getCount() - 1);
            idle();
        }
        // For pos 12 with no headers this waits for a count above 12, which the second page brings
        // to 14.
        TestBackend.await(() -> lv.getCount() > at);
        return at(lv, pos);
    }

    private static View at(ListView lv, int pos) {
        int at = pos + lv.getHeaderViewsCount();
        lv.setSelection(at);
        idle();
        // getChildAt takes an index among visible children, so the first visible position is
        // subtracted after the row has been selected into view.
        return lv.getChildAt(at - lv.getFirstVisiblePosition());
    }

    private String posts(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            // Starting after the headers means every item read here is a post and the cast to
            // Circle holds.
            s.append(i > lv.getHeaderViewsCount() ? " " : "").append(((Circle) lv.getItemAtPosition(i)).getObjectId());
        }
        return s.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String comments(View row) {
        ViewGroup list = row.findViewById(R.id.circle_comment_list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Comment rows are plain TextViews, joined with "|" to match the expected strings in
            // the tests.
            s.append(i > 0 ? "|" : "").append(((TextView) list.getChildAt(i)).getText());
        }
        return s.toString();
    }

    private static void span(View text, int index) {
        TextView t = (TextView) text;
        ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class)[index].onClick(t);
    }

    private static void user(Intent it, Class<? extends Activity> screen, String userId) {
        // Compares the started class and the User extra's id in one string, so a failure shows
        // both.
        assertEquals(screen.getName() + " " + userId,
                it.getComponent().getClassName() + " " + ((User) it.getSerializableExtra("intent_key_user")).getId());
    }

    private Intent next() throws Exception {
        // Peeks first so waiting does not consume the intent, then takes it off the queue.
        TestBackend.await(() -> shadowOf(entry).peekNextStartedActivity() != null);
        return shadowOf(entry).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        idle();
        // Idling first lets a pending dialog show before the latest one is taken.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void send(String hint, String text) {
        AlertDialog d = dialog();
        // The input field is the first child of the dialog's custom view container.
        EditText input = (EditText) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(hint, input.getHint().toString());
        input.setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the dialog's single list item, checking its label. */
    private static void pick(String label) {
        ListView items = dialog().getListView();
        assertEquals(label, ((TextView) items.getChildAt(0)).getText().toString());
        items.performItemClick(items.getChildAt(0), 0, 0);
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) entry.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The backend's reply body, or its status code when not 200. */
    private String http(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Non-200 replies return the status code as text, for example "404" for a deleted post.
        return c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), "UTF-8") : "" + c.getResponseCode();
    }

    private JSONArray results(String path) throws Exception {
        // The stub's list replies wrap their entries in a "results" array.
        return new JSONObject(http("GET", path)).getJSONArray("results");
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work is done before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
