/*
 * Wraps the circle endpoints of CircleApi for callers. Each public method builds the request
 * arguments and gets a call from the one CircleApi held by the shared repository. It queues that
 * call with enqueue and hands the result to the caller's ApiCallback through buildCallback, which
 * comes from BaseApi. Most methods pass their arguments straight through, while updateRemark and
 * updateUserBackground build a request body first. No method returns data directly, so results
 * arrive only through the callback.
 */
package app.circle;

import android.text.TextUtils;

import com.maxwon.mobile.module.circle.api.CircleApi;
import com.maxwon.mobile.module.circle.models.PostRemark;
import com.maxwon.mobile.module.circle.models.Relation;
import com.maxwon.mobile.module.common.CommonLibApp;
import com.maxwon.mobile.module.common.api.BaseApi;
import com.maxwon.mobile.module.common.models.MaxResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleRepository extends BaseApi {

    private static CircleRepository instance;

    /**
     * Creates the repository on the first call and returns the same object on every later call, so
     * all callers share one CircleApi.
     */
    public static CircleRepository getInstance() {
        if (instance == null) {
            instance = new CircleRepository();
        }
        return instance;
    }

    private CircleApi circleApi;

    /**
     * Private, so getInstance is the only way to get a repository; the API object is built once
     * here with the common app's createApi.
     */
    private CircleRepository() {
    	circleApi = CommonLibApp.getInstance().createApi(CircleApi.class);
    }

    public void updateRemark(String userId, String modelId, String remark, ApiCallback<ResponseBody> callback) {
        // modelId must be a decimal integer string. Integer.valueOf throws NumberFormatException
        // for null or for text such as "abc", and then no request is sent.
        PostRemark data = new PostRemark(Integer.valueOf(modelId), remark);
        circleApi.updateRemark(userId, data)
                .enqueue(buildCallback(callback));
    }

    public void updateUserBackground(String userId, String background, ApiCallback<ResponseBody> callback) {
        JSONObject object = new JSONObject();
        try{
            // A null or empty background leaves the object empty, so the request body is "{}". A
            // value like "bg.png" gives {"background":"bg.png"}.
            if (!TextUtils.isEmpty(background)) {
                object.put("background", background);
            }
        }catch (JSONException e) {
            // If put fails, the stack trace is printed and the request still goes out with
            // whatever the object holds.
            e.printStackTrace();
        }

        String requestData = object.toString();
        RequestBody data = RequestBody.create(
                MediaType.parse("application/json"), requestData);
        circleApi.updateUser(userId, data)
                .enqueue(buildCallback(callback));
    }

    public void deleteRelation(String userId, String objectId, ApiCallback<ResponseBody> callback) {
        circleApi.deleteRelation(userId, objectId)
                .enqueue(buildCallback(callback));
    }

    public void getComments(String commentType, int postId, ApiCallback<ResponseBody> callback) {
        circleApi.getCommentAll(commentType, commentType, postId)
                .enqueue(buildCallback(callback));
    }

    public void getCircleDetail(String postId, String type, boolean needUrl, ApiCallback<ResponseBody> callback) {
        circleApi.getCircleDetailById(postId, type, needUrl)
                .enqueue(buildCallback(callback));
    }

    public void getCustomCircle(int skip, int offset, boolean useNew, String filter, ApiCallback<ResponseBody> callback) {
    	circleApi.getCustomCircle(skip, offset, useNew, filter)
                .enqueue(buildCallback(callback));
    }

    public void getFriendsCircle(String userId, int skip, int offset, boolean useNew, ApiCallback<ResponseBody> callback) {
        circleApi.getFriendsCircle(userId, skip, offset, useNew)
                .enqueue(buildCallback(callback));
    }

    public void getGroundCircle(int skip, int offset, boolean useNew, ApiCallback<ResponseBody> callback) {
        circleApi.getGroundCircle(skip, offset, useNew)
                .enqueue(buildCallback(callback));
    }

    public void getRelations(String userId, ApiCallback<MaxResponse<Relation>> callback) {
        // Only userId varies; the other four arguments are the same on every call.
        circleApi.getRelations(userId, 0, 1, false, false)
                .enqueue(buildCallback(callback));
    }

    public void getUnreadComments(String userId, String type, boolean useNew, ApiCallback<ResponseBody> callback) {
        circleApi.getUnreadComment(userId, type, useNew)
                .enqueue(buildCallback(callback));
    }

    public void getUserCircle(String userId, int skip, int offset, boolean withPid, ApiCallback<ResponseBody> callback) {
        circleApi.getUserCircle(userId, skip, offset, withPid)
                .enqueue(buildCallback(callback));
    }

}
