/*
 * Shows a contact passed as the User extra: an avatar loaded through ImageLoader, the nickname or
 * a default text, and an editable remark. Save sends the trimmed remark to
 * CircleRepository.updateRemark; only on success does it update the local User and redraw the
 * nickname. Delete calls deleteRelation and finishes on success. Either failure only shows a
 * toast. The finish override puts the current User into the result, so each call of finish returns
 * the possibly renamed user with RESULT_OK.
 */
package com.maxwon.mobile.module.circle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.circle.CircleRepository;

import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.api.ApiManager;

import okhttp3.ResponseBody;

import util.ImageLoader;
import util.ImageUrls;
import util.ToastUtils;
import util.UserSession;

import common.BaseActivity;

/**
 * A contact of the signed-in user (extra "intent_key_user"): avatar, nickname and remark. Saving
 * the remark updates it on the server; delete removes the relation. Leaving hands the (updated)
 * user back under "intent_key_user" with RESULT_OK.
 */
public class UserDetailActivity extends BaseActivity {

    private User user;
    private String currentUserId;
    private TextView nicknameView;
    private EditText remarkInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_user_detail);
        // The extra must be present; user is used below without a null check.
        user = (User) getIntent().getSerializableExtra("intent_key_user");
        currentUserId = UserSession.getInstance().getUserId(this);

        ImageView avatarView = findViewById(R.id.circle_activity_detail_avatar);
        // Asks for a 64 by 64 image URL built from the user's icon. The circle placeholder shows
        // while loading and on error.
        ImageLoader.with(this).load(ImageUrls.build(this, user.getIcon(), 64, 64)).circleCrop()
                .placeholder(R.drawable.circle_avatar_placeholder).error(R.drawable.circle_avatar_placeholder)
                .into(avatarView);
        nicknameView = findViewById(R.id.circle_activity_detail_nickname);
        showNickname();
        remarkInput = findViewById(R.id.circle_activity_detail_remark);
        // The remark is read from the User at creation; later saves change only the User object
        // and the nickname line.
        remarkInput.setText(user.getRemarkname());

        findViewById(R.id.circle_activity_detail_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so " Amy " is sent as "Amy". An empty remark is sent as
                // well.
                saveRemark(remarkInput.getText().toString().trim());
            }
        });
        findViewById(R.id.circle_activity_detail_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRelation();
            }
        });
    }

    private void showNickname() {
        // An empty or null nickname shows circle_default_nickname instead.
        nicknameView.setText(TextUtils.isEmpty(user.getNickname()) ? getString(R.string.circle_default_nickname) : user.getNickname());
    }

    private void saveRemark(final String remark) {
        CircleRepository.getInstance().updateRemark(currentUserId, user.getId(), remark, new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The local User changes only after the server accepts the update, so a failed
                // save leaves the returned user unchanged.
                user.setRemarkname(remark);
                showNickname();
                ToastUtils.show(UserDetailActivity.this, R.string.circle_activity_saved);
            }

            @Override
            public void onFail(Throwable throwable) {
                ToastUtils.show(UserDetailActivity.this, R.string.circle_activity_failed);
            }
        });
    }

    private void deleteRelation() {
        CircleRepository.getInstance().deleteRelation(currentUserId, user.getId(), new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // This finish goes through the override below, so the deleted contact is still
                // returned with RESULT_OK.
                finish();
            }

            @Override
            public void onFail(Throwable throwable) {
                ToastUtils.show(UserDetailActivity.this, R.string.circle_activity_failed);
            }
        });
    }

    @Override
    public void finish() {
        // The user is the one from the intent, with the remark from the latest successful save, if
        // any.
        Intent data = new Intent();
        data.putExtra("intent_key_user", user);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
