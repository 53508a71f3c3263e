/*
 * Two Robolectric tests: one covers the order status sections of the orders entry, with their
 * badge counts and the screen and tab each row opens; the other runs VideoPicker through its
 * storage permission check into MultiVideoSelectorActivity, with its limit and result. section,
 * badge and open all read the screen in the orders field, so it must be built before they are
 * used. video() inserts rows into the MediaStore through the content resolver and returns their
 * file paths.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.maxwon.mobile.module.account.activities.AfterSaleActivity;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.multi_image_selector.MultiVideoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.media.VideoPicker;
import app.screen.DefaultActivity;
import app.screen.OrdersEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderVideoTest {

    private Activity orders;

    /** My orders; returns the status view of mode 0 (product) or 1 (business). */
    private View section(int mode) {
        ViewGroup list = orders.findViewById(R.id.start_orders_list);
        // Sections sit at odd children of the list, so mode 0 is child 1 and mode 1 is child 3 (1
        // + 2 * 1).
        return list.getChildAt(1 + 2 * mode);
    }

    private static String badge(View section, int id) {
        TextView badge = section.findViewById(id);
        // Returning "hidden" for badges that are not shown lets one list compare both visibility
        // and text.
        return badge.isShown() ? badge.getText().toString() : "hidden";
    }

    /** Taps the row and opens the screen it starts; returns that screen's text. */
    private String open(View section, int row, Class<?> expected) {
        section.findViewById(row).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
        // Each opened screen's content is a single TextView whose text names the screen and the
        // tab it opened on.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void orderStatusBadgesAndRowsOpenTheirScreens() throws Exception {
        TestBackend.signIn();
        orders = Robolectric.buildActivity(OrdersEntryActivity.class).setup().get();
        View bc = section(0);
        View bbc = section(1);
        assertEquals(Arrays.asList("2", "1", "99+", "3"), Arrays.asList(badge(bc, R.id.order_pay_badge),
                badge(bc, R.id.order_deliver_badge), badge(bc, R.id.order_receive_badge), badge(bc, R.id.order_comment_badge)));
        assertEquals(Arrays.asList("hidden", "4"), Arrays.asList(badge(bbc, R.id.order_pay_badge), badge(bbc, R.id.order_receive_badge)));
        // Neither section shows the group row.
        assertFalse(bc.findViewById(R.id.order_group_row).isShown());
        assertFalse(bbc.findViewById(R.id.order_group_row).isShown());

        // Both screens share the simple name OrderActivity, so they are loaded by full name
        // instead of two clashing imports.
        Class<?> product = Class.forName("com.maxwon.mobile.module.product.activities.OrderActivity");
        Class<?> business = Class.forName("com.maxwon.mobile.module.business.activities.OrderActivity");
        assertEquals("Orders, tab 3", open(bc, R.id.order_deliver_row, product));
        // The row for all orders opens tab -1 rather than a status tab.
        assertEquals("Orders, tab -1", open(bc, R.id.order_all_row, product));
        assertEquals("Orders, tab 5", open(bbc, R.id.order_comment_row, business));
        assertEquals("Orders, tab 4", open(bbc, R.id.order_receive_row, business));
        assertEquals("After-sale (BC)", open(bc, R.id.order_after_sale_row, AfterSaleActivity.class));
        assertEquals("After-sale (BBC)", open(bbc, R.id.order_after_sale_row, AfterSaleActivity.class));
    }

    @Test
    public void videoPickerStartsTheSelectorWhichReturnsThePickedVideos() {
        Activity host = Robolectric.setupActivity(DefaultActivity.class);
        String a = video(host, "a.mp4"), b = video(host, "b.mp4"), c = video(host, "c.mp4");
        VideoPicker picker = VideoPicker.getInstance(host).setShowCamera(false).setMaxSelectCount(2)
                .setDefaultList(new ArrayList<>(Collections.singletonList(a)));
        // Without READ_EXTERNAL_STORAGE the picker starts nothing and only shows a toast.
        picker.startForActivity(host, 7);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());

        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.startForActivity(host, 7);
        // With the permission granted, the selector is started for a result under request code 7.
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MultiVideoSelectorActivity.class.getName(), next.getComponent().getClassName());
        Activity selector = Robolectric.buildActivity(MultiVideoSelectorActivity.class, next).setup().get();
        GridView grid = selector.findViewById(R.id.common_media_grid);
        Button done = selector.findViewById(R.id.common_media_done);
        // With the camera cell turned off, the grid holds only the three videos; the default list
        // preselects a, so the counter reads 1 of 2.
        assertEquals(3, grid.getChildCount());
        assertEquals("Done (1/2)", done.getText().toString());

        // Picking b reaches the limit of 2, so c is refused with a toast.
        click(grid, b);
        click(grid, c);
        assertEquals("You can pick at most 2", ShadowToast.getTextOfLatestToast());
        done.performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The result keeps a first and then b, in selection order.
        assertEquals(Arrays.asList(a, b), shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result"));
    }

    /** Adds a video to the device's MediaStore; returns its file path. */
    private static String video(Activity host, String name) {
        // Only the display name is given; the file path is read back from the DATA column of the
        // inserted row.
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        ContentResolver resolver = host.getContentResolver();
        try (Cursor cursor = resolver.query(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        }
    }

    /** Taps the selector's cell that shows the file at path. */
    private static void click(GridView grid, String path) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Cells are matched by the file name of the path, and performItemClick passes i as
            // both position and id.
            if (((TextView) cell.findViewById(R.id.common_media_name)).getText().toString().equals(new File(path).getName())) {
                grid.performItemClick(cell, i, i);
            }
        }
    }
}
