/*
 * Shows the first page of forum posts for one board. newInstance stores the board in the
 * arguments. onCreateView binds a RecyclerView to the posts list and calls loadPosts. loadPosts
 * asks ForumApi for up to 20 posts from offset zero. On success the callback replaces the shared
 * list in place and notifies the adapter. On failure it shows a toast only while a context is
 * available.
 */
package com.maxwon.mobile.module.forum.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.maxwon.mobile.module.common.CommonLibApp;
import com.maxwon.mobile.module.common.models.MaxResponse;
import com.maxwon.mobile.module.forum.api.ForumApi;
import com.maxwon.mobile.module.forum.models.Post;

import java.util.ArrayList;

import app.ui.PostListAdapter;
import forumres.Strings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ToastUtils;

/**
 * One page of forum posts (first 20) of a board, or of every board when the board is empty, shown
 * through PostListAdapter.
 */
public class PostListFragment extends Fragment {

    private static final int LIMIT = 20;

    /**
     * Held by PostListAdapter too, so it is cleared and refilled rather than reassigned.
     */
    private ArrayList<Post> posts = new ArrayList<Post>();
    private PostListAdapter adapter;

    public static PostListFragment newInstance(String board) {
        Bundle args = new Bundle();
        args.putString("board", board);
        PostListFragment fragment = new PostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PostListAdapter(getContext(), posts);
        recyclerView.setAdapter(adapter);
        // The request runs on every view creation, so rebuilding the view fetches page one again.
        loadPosts();
        return recyclerView;
    }

    private void loadPosts() {
        // This needs the arguments bundle that newInstance sets. Without it getArguments returns
        // null.
        String board = getArguments().getString("board");
        // An empty or missing board becomes null, and Retrofit then leaves the board parameter out
        // of the query. For example, both "" and null ask for every board.
        CommonLibApp.getInstance().createApi(ForumApi.class)
                .getPosts(0, LIMIT, TextUtils.isEmpty(board) ? null : board)
                .enqueue(new Callback<MaxResponse<Post>>() {
                    @Override
                    public void onResponse(Call<MaxResponse<Post>> call, Response<MaxResponse<Post>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Only offset zero is ever requested, so each reply replaces the list
                            // rather than adding to it.
                            posts.clear();
                            posts.addAll(response.body().getResults());
                            adapter.notifyDataSetChanged();
                        } else if (getContext() != null) {
                            ToastUtils.show(getContext(), Strings.loadFailed);
                        }
                    }

                    @Override
                    public void onFailure(Call<MaxResponse<Post>> call, Throwable t) {
                        if (getContext() != null) {
                            ToastUtils.show(getContext(), Strings.loadFailed);
                        }
                    }
                });
    }
}
