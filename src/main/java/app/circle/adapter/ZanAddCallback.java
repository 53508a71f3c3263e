/*
 * Handles the result of adding a like. On success it adds a locally built like for the signed-in
 * user, carrying the server's object id, to the post and redraws the liker names on the row held
 * by the listener. On error it restores the like label that ZanClickListener had changed before
 * sending the request.
 */
package app.circle.adapter;

import android.view.View;

import com.maxleap.social.DataHandler;
import com.maxleap.social.HermsException;
import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.circle.models.Zan;

import res.StringIds;

class ZanAddCallback extends DataHandler<String> {
    final ZanClickListener listener;

    @Override
    public void onSuccess(String objectId) {
        // The new entry uses the adapter's cached id and nickname, so a later cancel can find it
        // by user id and delete it by object id.
        User user = new User();
        user.setId(listener.adapter.userId);
        user.setNickname(listener.adapter.nickname);
        Zan zan = new Zan();
        zan.setObjectId(objectId);
        zan.setShuoId(listener.circle.getObjectId());
        zan.setUser(user);
        listener.circle.getZans().add(zan);
        if (listener.circle.getZans() != null && listener.circle.getZans().size() > 0) {
            listener.holder.zanLayout.setVisibility(View.VISIBLE);
            listener.adapter.appendZanUsers(listener.holder.zanText, listener.circle.getZans());
        } else {
            listener.holder.zanLayout.setVisibility(View.GONE);
            listener.holder.zanDivider.setVisibility(View.GONE);
        }
        listener.holder.actionPanel.setVisibility(View.GONE);
    }

    @Override
    public void onError(HermsException exception) {
        listener.holder.likeButton.setText(StringIds.circle_favorite);
        listener.holder.actionPanel.setVisibility(View.GONE);
    }

    ZanAddCallback(ZanClickListener listener) {
        this.listener = listener;
    }
}
