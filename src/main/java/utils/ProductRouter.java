/*
 * Each public opener passes a fixed module screen name to open, which builds one implicit goto
 * intent from the app_scheme resource and puts id, title and groupId as extras. openWeb does not
 * use the goto intent and hands the url to WebUtils instead. Only a missing handler is caught and
 * logged; other errors from startActivity propagate to the caller.
 */
package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.maxwon.mobile.module.common.R;

import util.ToastUtils;

/**
 * Opens the screens of the other modules through the module-goto intent
 * ("maxwon.action.goto", data "<app_scheme>://module.<module>.<screen>", extras "id", "title",
 * "groupId"). A module that is not installed is only logged.
 */
public class ProductRouter {

    public static void openProduct(Context context, String id) {
        open(context, "product.detail", id, null, null);
    }

    public static void openGamble(Context context, String id) {
        open(context, "gamble.detail", id, null, null);
    }

    public static void openArticle(Context context, String id, String title) {
        open(context, "article.detail", id, title, null);
    }

    public static void openMallProduct(Context context, String id) {
        open(context, "business.product", id, null, null);
    }

    public static void openMall(Context context, String id) {
        open(context, "business.shop", id, null, null);
    }

    public static void openProductGroup(Context context, String id, String groupId) {
        open(context, "product.group", id, null, groupId);
    }

    public static void openMallProductGroup(Context context, String id, String groupId) {
        open(context, "business.group", id, null, groupId);
    }

    public static void openContent(Context context, String id, String title) {
        open(context, "content.detail", id, title, null);
    }

    public static void openWeb(Context context, String url) {
        WebUtils.openUrl(context, url);
    }

    private static void open(Context context, String screen, String id, String title, String groupId) {
        Intent intent = new Intent("maxwon.action.goto");
        intent.setData(Uri.parse(context.getString(R.string.app_scheme) + "://module." + screen));
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.log("no module for " + intent.getData());
        }
    }
}
