package com.maxwon.mobile.module.circle.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.circle.adapter.CircleListAdapter;

import com.maxleap.social.DataHandler;
import com.maxleap.social.HermsException;
import com.maxleap.social.MLHermes;
import com.maxwon.mobile.module.circle.models.Circle;
import com.maxwon.mobile.module.circle.models.Comment;
import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.common.R;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;
import util.UserSession;

/**
 * A fragment showing circle posts through a CircleListAdapter. The adapter calls back here to
 * redraw the list and to write a comment.
 */
public class CircleFragment extends Fragment {
    protected List<Circle> circles = new ArrayList<>();
    protected CircleListAdapter adapter;

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the text of a comment on the post at position; replyTo is the user answered, or null
     * for a comment on the post itself.
     */
    public void showCommentInput(int position, final User replyTo) {
        final Circle circle = circles.get(position);
        askComment(getActivity(), replyTo, new DataHandler<String>() {
            @Override
            public void onSuccess(String content) {
                sendComment(circle, replyTo, content);
            }
        });
    }

    /**
     * Asks for the text of a comment answering replyTo (null: the post itself); entered gets the
     * text when it is not blank.
     */
    public static void askComment(Context context, User replyTo, final DataHandler<String> entered) {
        final EditText input = new EditText(context);
        if (replyTo == null) {
            input.setHint(R.string.circle_comment_hint);
        } else {
            String name = TextUtils.isEmpty(replyTo.getNickname()) ? context.getString(R.string.circle_default_nickname) : replyTo.getNickname();
            input.setHint(context.getString(R.string.circle_reply) + " " + name);
        }
        new AlertDialog.Builder(context).setView(input)
                .setPositiveButton(R.string.circle_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = input.getText().toString().trim();
                        if (!content.isEmpty()) {
                            entered.onSuccess(content);
                        }
                    }
                })
                .setNegativeButton(R.string.circle_cancel, null)
                .show();
    }

    /**
     * On success the new comment is added to the post, so it shows without a reload.
     */
    private void sendComment(final Circle circle, final User replyTo, final String content) {
        final String userId = UserSession.getInstance().getUserId(getActivity());
        sendComment(getActivity(), circle.getObjectId(), content, replyTo == null ? null : replyTo.getId(), new DataHandler<String>() {
            @Override
            public void onSuccess(String objectId) {
                User me = new User();
                me.setId(userId);
                me.setNickname(UserSession.getInstance().getNickname(getActivity()));
                circle.getComments().add(new Comment(objectId, circle.getObjectId(), content, me, replyTo,
                        circle.getUser(), System.currentTimeMillis()));
                refreshList();
            }
        });
    }

    /**
     * Sends the signed-in user's comment on post postId to toUserId (null: the post itself); sent
     * gets the new comment's id, a failure shows a toast.
     */
    public static void sendComment(final Context context, String postId, String content, String toUserId, final DataHandler<String> sent) {
        MLHermes.getCommentManager().commentShuoShuo(UserSession.getInstance().getUserId(context), postId, content, toUserId,
                new DataHandler<String>() {
                    @Override
                    public void onSuccess(String objectId) {
                        sent.onSuccess(objectId);
                    }

                    @Override
                    public void onError(HermsException exception) {
                        ToastUtils.show(context, R.string.circle_comment_failed);
                    }
                });
    }
}
