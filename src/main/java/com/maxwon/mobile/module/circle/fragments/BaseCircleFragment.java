package com.maxwon.mobile.module.circle.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.circle.adapter.CircleListAdapter;

import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.api.ApiManager;

import okhttp3.ResponseBody;

import parser.CircleParser;

import util.ToastUtils;
import util.UserSession;

/**
 * A paged list of posts. Subclasses send the request in loadData (after calling super), put page
 * skip into circles and report onDataLoaded or onLoadFailed. Scrolling to the end loads the next
 * page from skip = circles.size().
 */
public class BaseCircleFragment extends CircleFragment {
    protected int skip;
    protected Activity activity;
    protected String currentUserId;
    protected ListView listView;
    protected View progressView;
    protected boolean loading;
    /** False once a page brought no new posts, so scrolling to the end stops asking. */
    protected boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.circle_list_fragment, container, false);
        activity = getActivity();
        initViews(rootView);
        if (circles.isEmpty() && !loading) {
            firstLoad();
        } else {
            updateViews();
        }
        return rootView;
    }

    /**
     * Needs the list view (circle_list_view) and progress view (circle_progress) in view.
     */
    protected void initViews(View view) {
        currentUserId = UserSession.getInstance().getUserId(activity);
        listView = view.findViewById(R.id.circle_list_view);
        progressView = view.findViewById(R.id.circle_progress);
        adapter = new CircleListAdapter(this, circles);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!loading && hasMore && !circles.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    skip = circles.size();
                    loadData();
                }
            }
        });
    }

    /**
     * Marks a load as running; subclasses send their request after this.
     */
    public void loadData() {
        loading = true;
        updateViews();
    }

    protected void firstLoad() {
        skip = 0;
        hasMore = true;
        loadData();
    }

    protected void onDataLoaded() {
        loading = false;
        hasMore = circles.size() > skip;
        updateViews();
    }

    protected void onLoadFailed() {
        loading = false;
        updateViews();
    }

    /**
     * The progress view shows only while the first page is loading.
     */
    protected void updateViews() {
        progressView.setVisibility(loading && circles.isEmpty() ? View.VISIBLE : View.GONE);
        refreshList();
    }

    protected boolean isVisibleToUser() {
        return isResumed() && getUserVisibleHint();
    }

    /**
     * The callback of a feed request: page skip 0 replaces the list, a later page is appended.
     */
    protected ApiManager.ApiCallback<ResponseBody> feedCallback() {
        return new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    if (skip == 0) {
                        circles.clear();
                    }
                    circles.addAll(CircleParser.parse(new String(responseBody.bytes())));
                    onDataLoaded();
                } catch (Exception e) {
                    ToastUtils.show(activity, R.string.circle_load_failed);
                    onLoadFailed();
                }
            }

            @Override
            public void onFail(Throwable error) {
                onLoadFailed();
                if (isVisibleToUser()) {
                    ToastUtils.show(activity, R.string.circle_load_failed);
                }
            }
        };
    }
}
