/*
 * Loads one post and then its comments in two chained requests, and only after both succeed puts
 * the post into circles as its single entry, so the list goes from empty straight to one row. The
 * request type is "friend" or "ground", chosen by the friend-circle argument. Paging from the base
 * class still runs: a scroll to the end sets skip to 1, and loadData then ends at once. A failure
 * in either request goes through failed(), which ends the load and shows a toast.
 */
package com.maxwon.mobile.module.circle.fragments;

import android.os.Bundle;

import app.circle.CircleRepository;

import com.google.gson.Gson;
import com.maxwon.mobile.module.circle.models.Circle;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.api.ApiManager;

import okhttp3.ResponseBody;

import parser.CommentParser;

import util.ToastUtils;

/**
 * One post (argument "intent_key_circle_id") in the feed row, with its comments loaded
 * separately. "intent_key_friend_circle" tells whether it was opened from the friends' circle.
 */
public class CircleDetailFragment extends BaseCircleFragment {

    /**
     * These argument keys are the ones loadData reads back. postId must be a decimal number
     * string, because loadComments parses it with Integer.parseInt.
     */
    public static CircleDetailFragment newInstance(String postId, boolean friendCircle) {
        Bundle args = new Bundle();
        args.putString("intent_key_circle_id", postId);
        args.putBoolean("intent_key_friend_circle", friendCircle);
        CircleDetailFragment fragment = new CircleDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // The super call marks the load as running and redraws. While circles is still empty, the
        // progress view shows until the chain ends.
        super.loadData();
        // The one post is the only page
        if (skip > 0) {
            // Trace: with the post loaded, circles.size() is 1, so a scroll to the end sets skip
            // to 1. onDataLoaded then sets hasMore = 1 > 1, which is false, so later scrolls stop
            // asking.
            onDataLoaded();
            return;
        }
        final String postId = getArguments().getString("intent_key_circle_id");
        String circleType = getArguments().getBoolean("intent_key_friend_circle") ? "friend" : "ground";
        CircleRepository.getInstance().getCircleDetail(postId, circleType, true, new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    // The post is parsed with Gson but not shown yet; it waits for the second
                    // request, which brings its comments.
                    loadComments(postId, new Gson().fromJson(responseBody.string(), Circle.class));
                } catch (Exception e) {
                    // An error reading or parsing the body ends the load the same way a network
                    // failure does.
                    failed();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                failed();
            }
        });
    }

    private void loadComments(String postId, final Circle circle) {
        CircleRepository.getInstance().getComments("comment", Integer.parseInt(postId), new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    // Any comments parsed with the post are replaced, not merged, so only the list
                    // from the comment request shows.
                    circle.getComments().clear();
                    circle.getComments().addAll(CommentParser.parse(responseBody.string()));
                    // Clearing before adding keeps circles at exactly one entry, even when a
                    // reload brings the post again.
                    circles.clear();
                    circles.add(circle);
                    onDataLoaded();
                } catch (Exception e) {
                    failed();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                failed();
            }
        });
    }

    /**
     * Unlike the feed callback, this toast shows whether or not the fragment is visible to the
     * user.
     */
    private void failed() {
        onLoadFailed();
        ToastUtils.show(activity, R.string.circle_activity_load_failed);
    }
}
