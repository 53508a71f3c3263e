/*
 * Shows forum posts in a RecyclerView, binding the title, creation time, content and board title
 * into each row. Tapping a row opens the post detail screen with the post's id. For posts that
 * need a logged-in user, when no one is logged in, the tap shows a login prompt instead.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.maxleap.utils.MLUtils;
import com.maxwon.mobile.module.forum.activities.PostDetailActivity;
import com.maxwon.mobile.module.forum.models.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import forumres.Layouts;
import forumres.ViewIds;
import login.LoginPrompt;
import util.UserSession;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.PostViewHolder> {

    private Context context;
    /**
     * Each bind reads this list by position, so the owner must notify the adapter after changing
     * the list for the change to show.
     */
    private ArrayList<Post> posts;

    public static class PostViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public TextView boardView;

        public PostViewHolder(View v) {
            super(v);
            rootView = v;
            titleView = v.findViewById(ViewIds.postTitle);
            timeView = v.findViewById(ViewIds.postTime);
            contentView = v.findViewById(ViewIds.postContent);
            boardView = v.findViewById(ViewIds.postBoardTitle);
        }
    }

    public PostListAdapter(Context context, ArrayList<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public PostListAdapter.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(context).inflate(Layouts.postItem, parent, false);
        return new PostViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        // Final so the click listener created below refers to the post of this bind.
        final Post post = posts.get(position);
        holder.titleView.setText(post.getTitle());
        // The createdAt string is parsed into a Date by MLUtils, then reprinted as yyyy-MM-dd
        // HH:mm:ss in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(sdf.format(MLUtils.stringToDate(post.getCreatedAt())));
        holder.contentView.setText(post.getContent());
        holder.boardView.setText(post.getBoardtitle());

        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt appears only when isNotRegisterInPost() is false and the session
                // reports no login; in every other case the detail screen opens.
                if (!post.isNotRegisterInPost() && UserSession.getInstance().isNotLoggedIn(context)) {
                    LoginPrompt.show(context);
                } else {
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    // The post is identified to the detail screen only by its id, under the
                    // "postId" extra key.
                    intent.putExtra("postId", post.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

}
