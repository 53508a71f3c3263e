/*
 * Robolectric tests drive the circle module's screens (own and other users' profiles, user detail,
 * contact list, messages, post detail and the post composer) against a stub backend that each test
 * signs in to first. Each test builds a screen with open() and waits with TestBackend.await for
 * its asynchronous loads. It then reads what is shown through texts(), which lays the window out
 * and flattens every visible TextView into one "|"-separated string. Screens a click starts are
 * checked with assertStarted, which takes the next started intent off the queue, so checks must
 * follow the order in which the screens start activities. What the screens stored is read back
 * over HTTP with get(), and png() writes the images handed to pickers and the camera.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.maxwon.mobile.module.circle.activities.CircleDetailActivity;
import com.maxwon.mobile.module.circle.activities.ContractListActivity;
import com.maxwon.mobile.module.circle.activities.MyMessageActivity;
import com.maxwon.mobile.module.circle.activities.SendCircleActivity;
import com.maxwon.mobile.module.circle.activities.UserCircleActivity;
import com.maxwon.mobile.module.circle.activities.UserDetailActivity;
import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.multi_image_selector.MediaSelectorActivity;
import com.maxwon.mobile.module.common.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import app.screen.CircleEntryActivity;
import backend.StubBackend;
import util.DensityUtils;
import util.UserSession;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleScreensTest {

    /**
     * Stub backend returned by sign-in; get() builds its URLs from this backend's baseUrl().
     */
    private StubBackend backend;
    /**
     * Application context used for intents, session lookups, cache files and dp-to-pixel
     * conversions.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen starts with a signed-in session and a fresh
        // backend handle.
        backend = TestBackend.signIn();
    }

    @Test
    public void ownProfileShowsHeaderPostsToolbarAndChangesBackground() throws Exception {
        // The profile is reached through the entry screen's button rather than built directly, so
        // the test also proves that the entry starts UserCircleActivity; open() then builds the
        // profile from that started intent.
        CircleEntryActivity entry = Robolectric.buildActivity(CircleEntryActivity.class).setup().get();
        entry.findViewById(R.id.start_my_circle).performClick();
        UserCircleActivity profile = open(UserCircleActivity.class, shadowOf(entry).getNextStartedActivity());
        TestBackend.await(() -> texts(profile).contains("Good article"));
        String shown = texts(profile);
        // The whole shown text is passed as the assertion message, so a failure prints the screen;
        // header title, nickname and signature each end with "|" because each is its own TextView.
        assertTrue(shown, shown.contains("My circle|") && shown.contains("Alice|Signature: Hello from Alice|")
                && shown.contains("Morning run done") && !shown.contains("Lunch"));
        // Each toolbar button must start its own screen; assertStarted takes each intent off the
        // queue, so the next check sees only the following start.
        profile.findViewById(R.id.circle_contacts).performClick();
        assertStarted(profile, ContractListActivity.class);
        profile.findViewById(R.id.circle_messages).performClick();
        assertStarted(profile, MyMessageActivity.class);

        View background = profile.findViewById(R.id.circle_profile_background);
        background.performClick();
        // Idling the main looper runs the work the click posted, so the permission request exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);
        // All three permissions come back as -1, the platform's PERMISSION_DENIED, and the profile
        // answers by opening the app's system settings page instead of the picker.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(profile).getNextStartedActivity().getAction());
        // Once the permissions are granted, the same tap shows a choice dialog instead of a
        // request; its album entry starts the multi-image selector.
        shadowOf(profile.getApplication()).grantPermissions(asked.requestedPermissions);
        background.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.circle_album).performClick();
        Intent album = assertStarted(profile, MultiImageSelectorActivity.class);
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, picked(png("bg.png")));
        // The session background read right after the faked result is the baseline, and
        // newBackground waits until the upload replaces it.
        String fromAlbum = newBackground(UserSession.getInstance().getUserJson(app).getString("background"));
        background.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.circle_take_photo).performClick();
        // The camera intent carries an output Uri; the test writes a PNG at that path, as a camera
        // app would, and returns an empty result, so the profile has to read the photo from the
        // Uri, not from the result data.
        Intent camera = shadowOf(profile).getNextStartedActivity();
        png(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The camera photo must replace the album background, so the album value becomes the new
        // baseline.
        newBackground(fromAlbum);
    }

    /** Waits for a session background other than old, held by the backend as a 150 dp thumbnail. */
    private String newBackground(String old) throws Exception {
        // Polls the session until its background differs from old; with a new picture this returns
        // the uploaded image's path.
        TestBackend.await(() -> !old.equals(UserSession.getInstance().getUserJson(app).optString("background")));
        String background = UserSession.getInstance().getUserJson(app).getString("background");
        // The user's posts payload must carry the same background string, so the header and the
        // session agree.
        assertTrue(get("circle/users/1001/posts").contains("\"background\":\"" + background + "\""));
        // get() decodes with ISO-8859-1, which maps each byte to one char, so encoding back with
        // the same charset gives the exact image bytes to decode.
        byte[] image = get(background).getBytes("ISO-8859-1");
        // The stored image is a thumbnail scaled to 150 dp wide, converted to pixels at the test's
        // display density.
        assertEquals(DensityUtils.dpToPx(app, 150), BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        return background;
    }

    // Someone else's profile without a relation goes to the IM user info
    @Test
    public void otherProfileWithoutRelationOpensImUserInfo() throws Exception {
        UserCircleActivity profile = open(UserCircleActivity.class, intent(UserCircleActivity.class)
                .putExtra("intent_key_user", user("{\"id\":\"1005\",\"nickname\":\"Dave\"}")));
        TestBackend.await(() -> texts(profile).contains("My shop"));
        // Both toolbar buttons belong only to the owner's profile, so they are GONE for another
        // user.
        assertEquals(View.GONE, profile.findViewById(R.id.circle_contacts).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.circle_messages).getVisibility());
        assertEquals("Dave", ((TextView) profile.findViewById(R.id.circle_toolbar_title)).getText().toString());
        profile.findViewById(R.id.circle_profile_icon).performClick();
        // The icon tap starts the next screen asynchronously, so the test polls the
        // started-activity queue without consuming it before taking the intent.
        TestBackend.await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent im = shadowOf(profile).getNextStartedActivity();
        // The IM screen is started by an action and a URI whose scheme is not fixed, so only the
        // suffix is checked; the member JSON spells the field nickName, unlike the nickname of the
        // circle User JSON.
        assertEquals("maxwon.action.goto", im.getAction());
        assertTrue(im.getDataString().endsWith("://module.im.userinfo"));
        assertTrue(im.getStringExtra("member_gson").contains("\"nickName\":\"Dave\""));
    }

    // Reached from the contact's profile, whose header then shows the new name
    @Test
    public void userDetailEditsRemarkDeletesRelationAndReturnsUser() throws Exception {
        // User 1002 is a contact of the signed-in user, so tapping the nickname leads to the
        // detail screen.
        UserCircleActivity profile = open(UserCircleActivity.class, intent(UserCircleActivity.class)
                .putExtra("intent_key_user", user("{\"id\":\"1002\",\"nickname\":\"Bob\"}")));
        profile.findViewById(R.id.circle_profile_nickname).performClick();
        TestBackend.await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent open = assertStarted(profile, UserDetailActivity.class);
        UserDetailActivity detail = open(UserDetailActivity.class, open);
        assertTrue(texts(detail).contains("Bob|"));
        ((EditText) detail.findViewById(R.id.circle_activity_detail_remark)).setText("Bobby");
        // Saving the remark shows "Saved", renames the detail header and stores remarkname on the
        // relation in the backend.
        detail.findViewById(R.id.circle_activity_detail_save).performClick();
        TestBackend.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(detail).contains("Bobby|"));
        assertTrue(get("circle/users/1001/relations").contains("\"remarkname\":\"Bobby\""));
        // Deleting removes the relation entirely and finishes the screen with RESULT_OK, carrying
        // back the user with the remark.
        detail.findViewById(R.id.circle_activity_detail_delete).performClick();
        TestBackend.await(detail::isFinishing);
        assertFalse(get("circle/users/1001/relations").contains("Bob"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // receiveResult hands the detail's result intent to the profile as onActivityResult would;
        // the profile then shows the remark in place of the nickname.
        shadowOf(profile).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("Bobby", ((TextView) profile.findViewById(R.id.circle_profile_nickname)).getText().toString());
    }

    @Test
    public void contactsAreSortedBySectionWithBlackFlag() throws Exception {
        ContractListActivity contacts = open(ContractListActivity.class, intent(ContractListActivity.class));
        ListView list = contacts.findViewById(R.id.circle_activity_contract_list);
        TestBackend.await(() -> list.getAdapter() != null);
        // Contacts are grouped under letter headers, with the Chinese name placed under L and the
        // # section after the letters.
        assertTrue(texts(contacts), texts(contacts).startsWith("B|Bob|C|Carol|L|老张|#||"));
        // Only the row at position 1 shows the black flag; every other row among the first four
        // hides it.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1, list.getChildAt(i).findViewById(R.id.circle_black_flag).getVisibility() == View.VISIBLE);
        }
        ViewGroup index = contacts.findViewById(R.id.circle_activity_contract_index);
        // Index bar children run from A, so 'L' - 'A' = 11 is the L entry; tapping it selects
        // position 2, the first row of section L, which shows each row carries its own section
        // letter.
        index.getChildAt('L' - 'A').performClick();
        assertEquals(2, list.getSelectedItemPosition());
    }

    @Test
    public void myMessagesListRepliesAndOpenThePost() throws Exception {
        MyMessageActivity messages = open(MyMessageActivity.class, intent(MyMessageActivity.class));
        ListView list = messages.findViewById(R.id.circle_activity_list);
        // The adapter holds five messages once loaded; texts() then lays out every row at the
        // 8000-pixel height.
        TestBackend.await(() -> list.getAdapter().getCount() == 5);
        String shown = texts(messages);
        // Times are formatted in the JVM's default time zone, so the expected string is built the
        // same way instead of hard-coded.
        String afternoon = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date.from(java.time.Instant.parse("2024-05-08T13:00:00Z")));
        assertTrue(shown, shown.contains("|" + afternoon + "|Good read|"));
        // Rows show the sender with a "(Friend)" mark, the comment, and the quoted post as author
        // and text joined by a full-width colon; "Thanks Bob" must not appear among them.
        assertTrue(shown, shown.startsWith("张伟|(Friend)|") && shown.contains("|Bob|(Friend)|") && shown.contains("|Nice!|Alice：Morning run")
                && shown.contains("Good read|") && !shown.contains("Thanks Bob"));
        // Child 2 is the "Nice!" row, whose post is 2001.
        View nice = list.getChildAt(2);
        nice.findViewById(R.id.circle_message_post).performClick();
        assertEquals("2001", assertStarted(messages, CircleDetailActivity.class).getStringExtra("intent_key_circle_id"));
        nice.findViewById(R.id.circle_message_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reply dialog's input is the first EditText found in its window, since the dialog's
        // own layout gives it no known id here.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Hi Bob");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> "Reply sent".equals(ShadowToast.getTextOfLatestToast()));
        // The backend must store the reply with the content, author 1001 and addressee 1002 in
        // that order; [^}]* skips the rest of the author object.
        assertTrue(get("circle/comments?postId=2001").matches(".*\"content\":\"Hi Bob\",\"user\":\\{\"id\":\"1001\"[^}]*},\"toUser\":\\{\"id\":\"1002\".*"));
        // the row that linked post 2001, reused for the comment on a deleted post, opens nothing
        View reused = list.getAdapter().getView(4, nice, list);
        assertEquals("On a deleted post", ((TextView) reused.findViewById(R.id.circle_message_content)).getText().toString());
        reused.findViewById(R.id.circle_message_post).performClick();
        // The detail intent was already taken off the queue by assertStarted, so null proves this
        // click started nothing.
        assertNull(shadowOf(messages).getNextStartedActivity());
    }

    @Test
    public void circleDetailShowsThePostWithItsComments() throws Exception {
        CircleDetailActivity detail = open(CircleDetailActivity.class, intent(CircleDetailActivity.class)
                .putExtra("intent_key_circle_id", "2001"));
        // Waiting for "Thanks Bob", a comment the messages list leaves out, ensures the comments
        // have loaded, not only the post.
        TestBackend.await(() -> texts(detail).contains("Thanks Bob"));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Alice|") && shown.contains("Morning run done") && shown.contains("Nice!"));
    }

    // Failed requests are told, nothing changes
    @Test
    public void missingPostAndRemarkOfNonContactShowFailures() throws Exception {
        // 2099 names a post the backend does not have, so loading fails with a toast.
        open(CircleDetailActivity.class, intent(CircleDetailActivity.class).putExtra("intent_key_circle_id", "2099"));
        TestBackend.await(() -> "Load failed".equals(ShadowToast.getTextOfLatestToast()));
        UserDetailActivity user = open(UserDetailActivity.class, intent(UserDetailActivity.class)
                .putExtra("intent_key_user", user("{\"id\":\"1005\",\"nickname\":\"Dave\"}")));
        ((EditText) user.findViewById(R.id.circle_activity_detail_remark)).setText("D");
        user.findViewById(R.id.circle_activity_detail_save).performClick();
        TestBackend.await(() -> "Operation failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(user).contains("Dave|"));
        assertFalse(user.isFinishing());
    }

    @Test
    public void sendCircleGridAddsThumbnailsAndDeletes() throws Exception {
        SendCircleActivity send = open(SendCircleActivity.class, intent(SendCircleActivity.class));
        ViewGroup grid = send.findViewById(R.id.circle_activity_send_grid);
        // texts() is called only for its layout pass, which creates the grid's children before
        // they are counted.
        texts(send);
        // An empty composer grid holds just the add cell.
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.circle_thumbnail).performClick();
        Intent pick = assertStarted(send, MultiImageSelectorActivity.class);
        // The selector is asked for multi-select mode; 0 is only the fallback if the extra is
        // missing.
        assertEquals(MediaSelectorActivity.MODE_MULTI, pick.getIntExtra(MediaSelectorActivity.EXTRA_SELECT_MODE, 0));
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, picked(png("a.png"), png("b.png")));
        texts(send);
        // Two picked images plus the add cell give three cells.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.circle_thumbnail);
            // Both image cells show thumbnails 60 dp wide, scaled from the 40-pixel-wide source
            // PNGs.
            assertEquals(DensityUtils.dpToPx(app, 60), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        }
        // Deleting the first image leaves one image and the add cell.
        grid.getChildAt(0).findViewById(R.id.circle_thumbnail_delete).performClick();
        texts(send);
        assertEquals(2, grid.getChildCount());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    /**
     * Gson fills only the fields the JSON names, so other User fields keep their defaults.
     */
    private static User user(String json) {
        return new Gson().fromJson(json, User.class);
    }

    private static Intent assertStarted(Activity from, Class<?> type) {
        // Takes the intent off the queue; if nothing was started, next is null and the following
        // line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lays the screen out tall enough for every row and gives its shown texts, each followed by "|". */
    private static String texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measuring the whole window at exactly 1080 by 8000 pixels and laying it out makes lists
        // create a row for every item before the tree is walked.
        decor.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(8000, EXACTLY));
        decor.layout(0, 0, 1080, 8000);
        StringBuilder out = new StringBuilder();
        collect(decor, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // GONE and INVISIBLE views are both skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text is collected as well.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Searches children depth-first in order and tests the view itself last, so the first match in
     * layout order wins; returns null when none matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) {
            // ISO-8859-1 maps every byte to one char, so binary bodies such as images survive the
            // round trip.
            return new String(in.readAllBytes(), "ISO-8859-1");
        }
    }

    /** A small real PNG at path, or named so in the app's cache dir, as a picker or the camera would give it. */
    private String png(String name) throws Exception {
        // An absolute path, like the camera's output path, is used as given; a bare name goes into
        // the cache dir.
        File file = name.startsWith("/") ? new File(name) : new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Intent picked(String... paths) {
        // "select_result" is the extra the image pickers return their chosen paths under.
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
    }
}
