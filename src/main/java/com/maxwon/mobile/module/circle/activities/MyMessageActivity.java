package com.maxwon.mobile.module.circle.activities;

import android.os.Bundle;
import android.widget.ListView;

import app.circle.CircleRepository;
import app.circle.adapter.CommentAdapter;

import com.maxleap.social.DataHandler;
import com.maxwon.mobile.module.circle.fragments.CircleFragment;
import com.maxwon.mobile.module.circle.models.Comment;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.api.ApiManager;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import parser.CommentParser;

import util.ToastUtils;
import util.UserSession;

import common.BaseActivity;

/**
 * Comments and likes others left on the signed-in user's posts, newest first. A row's message
 * button answers its writer with a comment on the same post.
 */
public class MyMessageActivity extends BaseActivity {

    private final ArrayList<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_list);
        currentUserId = UserSession.getInstance().getUserId(this);
        adapter = new CommentAdapter(this, comments);
        ListView listView = findViewById(R.id.circle_activity_list);
        listView.setAdapter(adapter);
        loadMessages();
    }

    private void loadMessages() {
        // Type "all": comments and likes together
        CircleRepository.getInstance().getUnreadComments(currentUserId, "all", false, new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    comments.clear();
                    comments.addAll(CommentParser.parse(responseBody.string()));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtils.show(MyMessageActivity.this, R.string.circle_activity_load_failed);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                ToastUtils.show(MyMessageActivity.this, R.string.circle_activity_load_failed);
            }
        });
    }

    /**
     * Asks for a reply to the writer of the comment at position and sends it as a comment on that
     * comment's post, addressed to the writer.
     */
    public void onMessageButtonClick(int position) {
        final Comment comment = comments.get(position);
        CircleFragment.askComment(this, comment.getUser(), new DataHandler<String>() {
            @Override
            public void onSuccess(String content) {
                sendReply(comment, content);
            }
        });
    }

    private void sendReply(Comment comment, String content) {
        CircleFragment.sendComment(this, comment.getShuoId(), content, comment.getUser().getId(), new DataHandler<String>() {
            @Override
            public void onSuccess(String objectId) {
                ToastUtils.show(MyMessageActivity.this, R.string.circle_activity_reply_sent);
            }
        });
    }
}
