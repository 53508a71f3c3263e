package login;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.maxwon.mobile.module.common.R;

/**
 * Tells the user that signing in is needed. This app has no sign-in screen of its own.
 */
public class LoginPrompt {

    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.common_login_required)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
