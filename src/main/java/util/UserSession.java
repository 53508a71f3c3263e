/*
 * Keeps the signed-in user as one JSON string in private shared preferences, reached through a
 * lazily created shared instance. Each getter reads and parses the stored string again. The id,
 * nickname and login checks all go through getUserJson, so signing in or out comes down to writing
 * or clearing that string with saveUserJson.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept as the user's JSON in the preferences "user_session".
 */
public class UserSession {

    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user";

    /**
     * Created on the first getInstance call and kept in this static field afterwards; the instance
     * holds no user data itself, as each call reads the preferences of the Context passed in.
     */
    private static UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user's JSON, or null when nobody is signed in. */
    public JSONObject getUserJson(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Signs the user in; null signs out. */
    public void saveUserJson(Context context, JSONObject user) {
        // Putting a null string into a SharedPreferences editor removes the key, so a later
        // getUserJson returns null; apply writes to disk in the background but updates the
        // in-memory preferences at once.
        prefs(context).edit().putString(KEY_USER, user == null ? null : user.toString()).apply();
    }

    public String getUserId(Context context) {
        JSONObject user = getUserJson(context);
        // With a null fallback, a stored user without an "id" key yields null here, so
        // isNotLoggedIn reports that user as not signed in.
        return user == null ? null : user.optString("id", null);
    }

    public String getNickname(Context context) {
        JSONObject user = getUserJson(context);
        return user == null ? null : user.optString("nickname", null);
    }

    public boolean isNotLoggedIn(Context context) {
        return getUserId(context) == null;
    }

    public boolean isLoggedOut(Context context) {
        return isNotLoggedIn(context);
    }
}
