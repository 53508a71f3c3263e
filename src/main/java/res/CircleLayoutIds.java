/*
 * Each field copies one layout id from the common R class, so changing a field here changes the
 * layout that every reader of that field gets.
 */
package res;

import com.maxwon.mobile.module.common.R;

/**
 * Row and dialog layouts of the circle adapters.
 */
public class CircleLayoutIds {
    public static int image_grid_item = R.layout.circle_image_grid_item;
    public static int message_item = R.layout.circle_message_item;
    /**
     * The field name and the resource name differ: adapter_circle_circle_list_item holds
     * circle_list_item.
     */
    public static int adapter_circle_circle_list_item = R.layout.circle_list_item;
    public static int dialog_list_item = R.layout.circle_dialog_list_item;
    public static int relationItem = R.layout.circle_relation_item;
    public static int commentItem = R.layout.circle_comment_item;
}
