/*
 * Handles the result of removing a like. On success the same Zan instance is removed from the post
 * and the liker line is redrawn, or hidden along with its divider once no likes are left. On error
 * the cancel label is put back, because ZanClickListener switched it before the request.
 */
package app.circle.adapter;

import android.view.View;

import com.maxleap.social.DataHandler;
import com.maxleap.social.HermsException;
import com.maxwon.mobile.module.circle.models.Zan;

import res.StringIds;

class ZanCancelCallback extends DataHandler<Void> {
    final ZanClickListener listener;
    /**
     * The exact entry found by ZanClickListener, removed by identity after the server delete
     * succeeds.
     */
    final Zan zan;

    @Override
    public void onSuccess(Void data) {
        listener.circle.getZans().remove(zan);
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
        listener.holder.likeButton.setText(StringIds.circle_favorite_cancel);
        listener.holder.actionPanel.setVisibility(View.GONE);
    }

    ZanCancelCallback(ZanClickListener listener, Zan zan) {
        this.listener = listener;
        this.zan = zan;
    }
}
