/*
 * Toggles a like on one post from its row's button, using the button's current label as the state.
 * The cancel label removes the signed-in user's like, and the like label adds one. The label flips
 * before the request is sent; ZanAddCallback or ZanCancelCallback restores it on error and redraws
 * the liker line on success.
 */
package app.circle.adapter;

import android.view.View;

import com.maxleap.social.MLHermes;
import com.maxwon.mobile.module.circle.fragments.FriendCircleFragment;
import com.maxwon.mobile.module.circle.models.Circle;

import circle.UserProfileFragment;

import res.DrawableIds;
import res.StringIds;

class ZanClickListener implements View.OnClickListener {
    final CircleListAdapter adapter;
    final CircleListAdapter.ViewHolder holder;
    final Circle circle;

    ZanClickListener(CircleListAdapter adapter, CircleListAdapter.ViewHolder holder, Circle circle) {
        this.adapter = adapter;
        this.holder = holder;
        this.circle = circle;
    }

    public void onClick(View v) {
        if (holder.likeButton.getText().toString().equals(adapter.context.getString(StringIds.circle_favorite_cancel))) {
            holder.likeButton.setText(StringIds.circle_favorite);
            // Deletes the first like whose user is the signed-in user, by its object id, through
            // the comment manager.
            for (int i = 0; i < circle.getZans().size(); i++) {
                if (adapter.userId.equals(circle.getZans().get(i).getUser().getId())) {
                    MLHermes.getCommentManager().deleteComment(circle.getZans().get(i).getObjectId(), new ZanCancelCallback(this, circle.getZans().get(i)));
                    break;
                }
            }
        } else if (holder.likeButton.getText().toString().equals(adapter.context.getString(StringIds.circle_favorite))) {
            holder.likeButton.setText(StringIds.circle_favorite_cancel);
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_circle_liked, 0, 0, 0);
            boolean isMessage = false;
            // The message flag is set only when the adapter's fragment is a FriendCircleFragment
            // or a UserProfileFragment. The post author's id is passed in both user arguments of
            // the request.
            if ((adapter.fragment instanceof FriendCircleFragment) || (adapter.fragment instanceof UserProfileFragment)) {
                isMessage = true;
            }
            MLHermes.getCommentManager().favoriteComment(adapter.userId, circle.getObjectId(), isMessage, circle.getUser().getId(), circle.getUser().getId(), new ZanAddCallback(this));
        }
    }
}
