package storeres;

import com.maxwon.mobile.module.common.R;

/**
 * Store colours; the selected and normal text colours are shared by the category grid and the filter lists.
 */
public class ColorRes {
    public static int categorySelectedText = R.color.store_text_selected;
    public static int categoryNormalText = R.color.store_text_normal;
    public static int selectedText = R.color.store_text_selected;
    public static int normalText = R.color.store_text_normal;
    public static int filterTextSelected = R.color.store_text_selected;
    public static int filterText = R.color.store_text_normal;
    public static int emptyBackground = R.color.store_empty_background;
    public static int emptyText = R.color.store_empty_text;
}
