/*
 * Shows one user's profile header (background, avatar, nickname, signature) above that user's
 * circle posts. onCreateView reads the user from the arguments, then builds the header and
 * toolbar. loadData pages the posts into the shared list, and onResume either runs a first load or
 * reloads from skip 0. On the signed-in user's own profile, tapping the background asks for
 * permissions, offers camera or album, shrinks the image to a square PNG, uploads it and saves the
 * returned URL as the new background. On other profiles the header opens a detail screen or the IM
 * user-info screen.
 */
package circle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.circle.CircleRepository;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.maxleap.social.DataHandler;
import com.maxleap.social.HermsException;
import com.maxleap.social.MLHermes;
import com.maxleap.social.entity.Relation;
import com.maxwon.mobile.module.circle.activities.ContractListActivity;
import com.maxwon.mobile.module.circle.activities.MyMessageActivity;
import com.maxwon.mobile.module.circle.activities.UserDetailActivity;
import com.maxwon.mobile.module.circle.fragments.BaseCircleFragment;
import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.common.api.ApiManager;
import com.maxwon.mobile.module.common.api.CommonApiManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import parser.CircleParser;

import res.AppIntegerIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import util.ActivityState;
import util.BitmapUtils;
import util.CameraUtils;
import util.DensityUtils;
import util.ImageLoader;
import util.ImageUrls;
import util.ToastUtils;
import util.UserSession;

public class UserProfileFragment extends BaseCircleFragment {

    /**
     * Built on the first showPickerDialog call and reused after that; makeThumbnail and the album
     * IO-error path dismiss it, so they rely on it having been created first.
     */
    private Dialog pickerDialog;
    /**
     * Shared by the header views of another user's profile. If a relation exists, it opens the
     * user detail screen with request code 3. Otherwise it sends a JSON copy of the user to the IM
     * user-info screen through the app scheme, unless the IM order is 1001 or more, where only a toast
     * is shown.
     */
    private View.OnClickListener relationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A user without an id gets no action.
            if (TextUtils.isEmpty(user.getId())) {
                return;
            }
            MLHermes.getRelationManager().getRelation(currentUserId, user.getId(), new DataHandler<Relation>() {
                @Override
                public void onSuccess(Relation relation) {
                    if (relation != null) {
                        Intent userDetailIntent = new Intent(activity, UserDetailActivity.class);
                        userDetailIntent.putExtra("intent_key_user", user);
                        // Request code 3 is handled in onActivityResult, which replaces user with
                        // the returned extra and refreshes the nickname view.
                        startActivityForResult(userDetailIntent, 3);
                    } else {
                        //进入 IM 模块的用户信息界面
                        if (activity.getResources().getInteger(AppIntegerIds.im_order) >= 1001) {
                            ToastUtils.showToast(activity, StringIds.userInfoUnavailable);
                            return;
                        }
                        try {
                            Intent userInfoIntent = new Intent();
                            userInfoIntent.setAction("maxwon.action.goto");
                            Uri uri = Uri.parse(activity.getString(StringIds.appScheme
                            ).concat("://module.im.userinfo"));
                            userInfoIntent.setData(uri);
                            // The JSON carries the true nickname rather than getNickname and is
                            // passed as a string extra; any exception, including no activity
                            // handling the action, ends in the same toast.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", user.getId());
                            jsonObject.put("background", user.getBackground());
                            jsonObject.put("icon", user.getIcon());
                            jsonObject.put("nickName", user.getTrueNickName());
                            jsonObject.put("signature", user.getSignature());
                            jsonObject.put("remarkName", user.getRemarkname());
                            userInfoIntent.putExtra("member_gson", jsonObject.toString());
                            activity.startActivity(userInfoIntent);
                        } catch (Exception e) {
                            ToastUtils.showToast(activity, StringIds.userInfoUnavailable);
                        }
                    }
                }

                @Override
                public void onError(HermsException e) {
                    // A failed lookup opens nothing and only shows a toast.
                    ToastUtils.showToast(activity, StringIds.relationFailed);
                }
            });
        }
    };
    /**
     * Set in setupToolbar; onResume writes the other user's nickname into it.
     */
    private TextView titleView;
    /**
     * Read from the arguments in onCreateView before initViews and setupToolbar, which both
     * dereference it; replaced after a request code 3 result.
     */
    private User user;


    public static UserProfileFragment newInstance(User user) {
        Bundle args = new Bundle();
        UserProfileFragment fragment = new UserProfileFragment();
        args.putSerializable("intent_key_user", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Header views created in initViews; the background view also shows the uploaded thumbnail
     * after a successful update.
     */
    private ImageView backgroundView;

    private ImageView iconView;

    private TextView nicknameView;

    private TextView signatureView;

    @Override
    protected void initViews(View view) {
        // The header is filled in before super.initViews and added to listView only after that
        // call.
        View headerView = LayoutInflater.from(activity).inflate(LayoutIds.userProfileHeader, null, false);
        backgroundView = headerView.findViewById(ViewIds.backgroundImage);
        // Background is requested at width -1 and height 158, and the avatar at 50 by 50 with a
        // circle crop; both fall back to default drawables while loading or on error.
        ImageLoader.with(activity).load(ImageUrls.getSizedUrl(activity, user.getBackground(), -1, 158)).centerCrop(true)
                .placeholder(DrawableIds.defaultBackground).error(DrawableIds.defaultBackground).into(backgroundView);
        iconView = headerView.findViewById(ViewIds.iconImage);
        ImageLoader.with(activity).load(ImageUrls.getSizedUrl(activity, user.getIcon(), 50, 50)).centerCrop(true).circleCrop()
                .placeholder(DrawableIds.defaultAvatar).error(DrawableIds.defaultAvatar).into(iconView);
        nicknameView = headerView.findViewById(ViewIds.nicknameText);
        String showNickname = TextUtils.isEmpty(user.getNickname()) ? getString(StringIds.defaultNickname) : user.getNickname();
        nicknameView.setText(showNickname);
        signatureView = headerView.findViewById(ViewIds.signatureText);
        // Without a signature the view keeps its inflated text.
        if (!TextUtils.isEmpty(user.getSignature())) {
            String signatureText = String.format(activity.getString(StringIds.signatureFormat), user.getSignature());
            signatureView.setText(signatureText);
        }

        super.initViews(view);

        // Only a non-empty id equal to the signed-in id gets the background picker; every other
        // profile routes all four header views to relationClickListener.
        if (!TextUtils.isEmpty(user.getId()) && user.getId().equals(currentUserId)) {
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.getId().equals(currentUserId)) {
                        requestPermissions();
                    }
                }
            });
        } else {
            backgroundView.setOnClickListener(relationClickListener);
            iconView.setOnClickListener(relationClickListener);
            nicknameView.setOnClickListener(relationClickListener);
            signatureView.setOnClickListener(relationClickListener);
        }

        listView.addHeaderView(headerView);
    }

    private void showPickerDialog() {
        if (pickerDialog == null) {
            // The camera button starts capture and closes the dialog at once; the album button
            // leaves it open, and makeThumbnail dismisses it when the selection comes back.
            View pickerView = LayoutInflater.from(activity).inflate(LayoutIds.pickImageDialog, null, false);
            View byCameraBtn = pickerView.findViewById(ViewIds.takePhotoButton);
            byCameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                    pickerDialog.dismiss();
                }
            });
            View byAlbumBtn = pickerView.findViewById(ViewIds.albumButton);
            byAlbumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single selection of one image with no camera tile; the result returns
                    // under request code 2 as select_result.
                    com.maxwon.mobile.module.common.multi_image_selector.MultiImageSelector.create(getContext())
                            .single()
                            .showCamera(false)
                            .count(1)
                            .start(UserProfileFragment.this, 2);
                }
            });
            pickerDialog = new AlertDialog.Builder(activity).setTitle(StringIds.pickImageTitle)
                    .setView(pickerView).create();
        }
        pickerDialog.show();
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // The picker opens only when all three permissions are granted; a partial grant does
        // nothing in onGranted, and onDenied opens the app's system settings screen.
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    showPickerDialog();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                Uri packageURL = Uri.fromParts("package", getActivity().getPackageName(), null);
                Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURL);
                startActivity(settingIntent);
            }
        });
    }

    private Uri cameraUri;


    private void takePhoto() {
        // The returned URI is kept for the request code 1 result; the external-launch flag is set
        // after the capture starts.
        cameraUri = CameraUtils.takePhoto(this, 1);
        ActivityState.getInstance().setLaunchingExternal(true);
    }

    /**
     * Thumbnail held from makeThumbnail until updateBackground finishes, then shown in the header.
     */
    private Bitmap pendingBitmap;

    /**
     * Dismisses the picker, shows progress, then center-crops the bitmap to a square 150dp wide
     * and encodes it as PNG, a format that ignores the quality value. For example, if dpToPx gives
     * 300, the result is 300 by 300 pixels.
     */
    private byte[] makeThumbnail(Bitmap bitmap) {
        pickerDialog.dismiss();
        progressView.setVisibility(View.VISIBLE);
        int thumbnailSize = DensityUtils.dpToPx(activity, 150);
        pendingBitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        pendingBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Normalized URL from the upload reply; sent to the server, then copied into the user object
     * and the session JSON.
     */
    private String pendingBackground;

    private void updateBackground() {
        ToastUtils.log("start updateUser");
        // Second step after uploadImage. Errors while saving the session JSON are swallowed, but
        // finally still shows the new bitmap and hides progress.
        CircleRepository.getInstance().updateUserBackground(currentUserId, pendingBackground, new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    JSONObject jsonObject = UserSession.getInstance().getUserJson(activity);
                    jsonObject.put("background", pendingBackground);
                    user.setBackground(pendingBackground);
                    UserSession.getInstance().saveUserJson(activity, jsonObject);
                } catch (Exception e) {
                } finally {
                    backgroundView.setImageBitmap(pendingBitmap);
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable error) {
                ToastUtils.showToast(activity, StringIds.uploadFailed);
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void uploadImage(byte[] bytes) {
        // Null or empty bytes send no request.
        if (bytes == null || bytes.length == 0) {
            return;
        }
        ToastUtils.log("start uploadFile");
        CommonApiManager.getInstance().uploadFile(bytes, new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(response.bytes()));
                    ToastUtils.log("uploadFile jsonObject : " + jsonObject);
                    // A reply without a readable url field lands in the catch, which shows a toast
                    // and hides progress instead of updating.
                    pendingBackground = ImageUrls.normalize(jsonObject.getString("url"));
                    updateBackground();
                } catch (Exception e) {
                    ToastUtils.showToast(activity, StringIds.uploadFailed);
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable error) {
                ToastUtils.showToast(activity, StringIds.uploadFailed);
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a cancelled camera or picker, are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (cameraUri != null) {
                // The camera photo is decoded from the saved URI's path, sampled for a 60dp
                // square, before makeThumbnail cuts the 150dp thumbnail.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(cameraUri.getPath(), DensityUtils.dpToPx(activity, 60), DensityUtils.dpToPx(activity, 60));
                byte[] bytes = makeThumbnail(bitmap);
                uploadImage(bytes);
            }
        } else {
            if (requestCode == 2) {
                // Only the first selected path is used.
                ArrayList<String> selectedPaths = data.getStringArrayListExtra("select_result");
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.fromFile(new File(selectedPaths.get(0))));
                        uploadImage(makeThumbnail(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                        pickerDialog.dismiss();
                        ToastUtils.showToast(activity, StringIds.uploadFailed);
                    }
                }
            } else if (requestCode == 3) {
                // The nickname view takes the returned raw nickname, with no default substitution
                // as in initViews.
                user = (User) data.getSerializableExtra("intent_key_user");
                nicknameView.setText(user.getNickname());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // user and activity must be set here, before initViews and setupToolbar read them.
        user = (User) getArguments().getSerializable("intent_key_user");
        View rootView = inflater.inflate(LayoutIds.userProfileFragment, container, false);
        activity = getActivity();
        initViews(rootView);

        //添加toolbar
        setupToolbar(rootView);

        return rootView;
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        titleView = view.findViewById(ViewIds.toolbarTitle);

        // 添加联系人和我的消息入口
        if (currentUserId.equals(user.getId())) {
            // Own profile gets a fixed title and both entry buttons; other profiles hide the
            // buttons and receive the nickname title in onResume.
            titleView.setText(activity.getString(StringIds.myCircleTitle));

            toolbar.findViewById(ViewIds.contactsButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ContractListActivity.class);
                    startActivity(intent);
                }
            });

            toolbar.findViewById(ViewIds.messagesButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyMessageActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            toolbar.findViewById(ViewIds.contactsButton).setVisibility(View.GONE);
            toolbar.findViewById(ViewIds.messagesButton).setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // super.loadData runs first; a user without an id ends loading at once with no request.
        super.loadData();
        if (TextUtils.isEmpty(user.getId())) {
            onDataLoaded();
            return;
        }
        CircleRepository.getInstance().getUserCircle(user.getId(), skip, 1, false, new ApiManager.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                if (responseBody != null) {
                    try {
                        // skip 0 is the first page, so old posts are cleared before new ones are
                        // appended.
                        if (skip == 0) {
                            circles.clear();
                        }
                        circles.addAll(CircleParser.parse(new String(responseBody.bytes())));
                        onDataLoaded();
                    } catch (Exception e) {
                        ToastUtils.showToast(getActivity(), StringIds.loadFailed);
                        onLoadFailed();
                    }
                }
            }

            @Override
            public void onFail(Throwable error) {
                onLoadFailed();
                if (isVisibleToUser()) {
                    ToastUtils.showToast(getActivity(), StringIds.loadFailed);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a nickname returned from the detail screen appears in the
        // title.
        if (!currentUserId.equals(user.getId())) {
            String showNickname = TextUtils.isEmpty(user.getNickname()) ? getString(StringIds.defaultNickname) : user.getNickname();
            titleView.setText(showNickname);
        }
        // With nothing loaded and no load running, firstLoad is used; otherwise the list reloads
        // from the first page and the views are redrawn.
        if (circles.isEmpty() && !loading) {
            firstLoad();
        } else {
            skip = 0;
            loadData();
            updateViews();
        }
    }
}
