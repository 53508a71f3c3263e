/*
 * Fetches one forum post by the id in the "postId" extra and shows it as four text rows. onCreate
 * binds the adapter to the rows list and then enqueues the request. The callback either fills rows
 * through showPost or shows a load-failed toast. The rows list is shared with the adapter, so any
 * change to it becomes visible only after notifyDataSetChanged.
 */
package com.maxwon.mobile.module.forum.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.maxleap.utils.MLUtils;
import com.maxwon.mobile.module.common.CommonLibApp;
import com.maxwon.mobile.module.forum.api.ForumApi;
import com.maxwon.mobile.module.forum.models.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.ui.TextAdapter;
import common.BaseActivity;
import forumres.Strings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ToastUtils;

/**
 * Loads the post named by the "postId" extra and shows its title, board, time and content, one
 * row each.
 */
public class PostDetailActivity extends BaseActivity {

    /**
     * The same list object is handed to the adapter, so it must be changed in place and never
     * replaced.
     */
    private ArrayList<String> rows = new ArrayList<String>();
    private TextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new TextAdapter(this, rows);
        listView.setAdapter(adapter);
        setContentView(listView);

        String postId = getIntent().getStringExtra("postId");
        CommonLibApp.getInstance().createApi(ForumApi.class).getPost(postId).enqueue(new Callback<Post>() {

            @Override
            public void onResponse(Call<Post> call, Response<Post> response) {
                // A successful status with an empty body counts as a failure as well.
                if (response.isSuccessful() && response.body() != null) {
                    showPost(response.body());
                } else {
                    ToastUtils.show(PostDetailActivity.this, Strings.loadFailed);
                }
            }

            @Override
            public void onFailure(Call<Post> call, Throwable t) {
                ToastUtils.show(PostDetailActivity.this, Strings.loadFailed);
            }
        });
    }

    private void showPost(Post post) {
        // Clearing first keeps exactly four rows, even if showPost runs more than once.
        rows.clear();
        rows.add(post.getTitle());
        rows.add(post.getBoardtitle());
        // Parses the backend's date string and reprints it as year-month-day hour:minute:second,
        // using the device's default locale and time zone.
        rows.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(MLUtils.stringToDate(post.getCreatedAt())));
        rows.add(post.getContent());
        adapter.notifyDataSetChanged();
    }
}
