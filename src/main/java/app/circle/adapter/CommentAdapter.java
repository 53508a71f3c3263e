/*
 * Binds a list of Comment objects to message rows: each row shows the commenter's avatar and
 * nickname, an optional friend label, a timestamp, either a like icon or the comment text, and a
 * snippet of the post the comment belongs to. getView reuses rows through CommentViewHolder, so
 * visibility and the snippet's listeners are set on both branches where they differ by row. Taps
 * on the avatar, on the nickname and on linked names inside the text all go to openUserProfile.
 * That method picks between the user's circle page, an IM profile screen and a toast. The message
 * button hands the row position to the hosting activity, and the snippet opens
 * CircleDetailActivity.
 */
package app.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.maxleap.social.DataHandler;
import com.maxleap.social.HermsException;
import com.maxleap.social.MLHermes;
import com.maxleap.social.entity.Relation;
import com.maxwon.mobile.module.circle.activities.CircleDetailActivity;
import com.maxwon.mobile.module.circle.activities.MyMessageActivity;
import com.maxwon.mobile.module.circle.activities.UserCircleActivity;
import com.maxwon.mobile.module.circle.models.Comment;
import com.maxwon.mobile.module.circle.models.User;

import res.AppIntegerIds;
import res.CircleLayoutIds;
import res.CircleViewIds;
import res.ColorIds;
import res.DrawableIds;
import res.StringIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import util.ImageLoader;
import util.ImageUrls;
import util.ToastUtils;
import util.UserSession;

import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Comment> comments;
    /**
     * Id of the signed-in user, read once when the adapter is built; openUserProfile compares each
     * tapped user against it to tell the user's own profile from others.
     */
    private String currentUserId;
    /**
     * Created lazily on the first bind and then reused by every row; it uses the device's default
     * locale and time zone.
     */
    private SimpleDateFormat dateFormat;

    public CommentAdapter(Context context, ArrayList<Comment> comments) {
        this.context = context;
        this.comments = comments;
        currentUserId = UserSession.getInstance().getUserId(context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the slot rather than the comment when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Only a new row is inflated and has its children looked up; a recycled row gets its
        // holder back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CircleLayoutIds.message_item, parent, false);
            holder = new CommentViewHolder();
            holder.avatar = convertView.findViewById(CircleViewIds.avatar_view);
            holder.nickname = convertView.findViewById(CircleViewIds.nickname_view);
            holder.friendLabel = convertView.findViewById(CircleViewIds.friend_label_view);
            holder.messageButton = convertView.findViewById(CircleViewIds.message_button);
            holder.timeText = convertView.findViewById(CircleViewIds.time_view);
            holder.contentText = convertView.findViewById(CircleViewIds.content_view);
            holder.likeIcon = convertView.findViewById(CircleViewIds.like_icon_view);
            holder.circleText = convertView.findViewById(CircleViewIds.circle_text_view);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder)convertView.getTag();
        }
        final Comment comment = comments.get(position);

        // 打开用户详情
        final View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(comment.getUser());
            }
        };

        // 加载头像
        ImageLoader.with(context)
                .load(ImageUrls.build(context, comment.getUser().getIcon(), 45, 45))
                .placeholder(DrawableIds.avatar_placeholder).error(DrawableIds.avatar_placeholder)
                .circleCrop(true).centerCrop()
                .into(holder.avatar);

        // 加载昵称
        holder.nickname.setText(TextUtils.isEmpty(comment.getUser().getNickname()) ?
                context.getString(StringIds.unknown_nickname) : comment.getUser().getNickname());
        holder.nickname.setOnClickListener(userClickListener);

        // 加载好友标签
        if (comment.isFriendCircle()) {
            holder.friendLabel.setVisibility(View.VISIBLE);
            // The friend label text is passed as the format argument of the friend label format
            // string.
            holder.friendLabel.setText(String.format(context.getString(StringIds.friend_label_format),
                    context.getString(StringIds.friend_label)));
        } else {
            holder.friendLabel.setVisibility(View.GONE);
        }

        // 点击头像打开用户详情
        holder.avatar.setOnClickListener(userClickListener);

        // The host context must be a MyMessageActivity, because the click casts it; only the row
        // position is passed, not the comment.
        holder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyMessageActivity) context).onMessageButtonClick(position);
            }
        });

        // 加载发布时间
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        // The Date constructor reads getCreatedAt as milliseconds since the epoch.
        holder.timeText.setText(dateFormat.format(new Date(comment.getCreatedAt())));

        // 加载评论内容
        if (comment.isZan()) {
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            String liked = context.getString(StringIds.liked_text);
            holder.contentText.setText(liked);
        } else {
            holder.likeIcon.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            String content = comment.getContent();
            // Plain text is shown when there is no host id or when the comment is addressed to the
            // host; otherwise it is a reply to a third user and gets a clickable reply prefix.
            if (comment.getHostUser().getId() == null || comment.getHostUser().getId().equals(comment.getToUser().getId())) {
                holder.contentText.setText(content);
            } else {
                String nickname = TextUtils.isEmpty(comment.getToUser().getNickname()) ?
                        context.getString(StringIds.unknown_nickname) : comment.getToUser().getNickname();
                // The prefix is the reply_to string, then "@", then the target's nickname (or the
                // unknown-nickname string), then a full-width colon.
                String reply = context.getString(StringIds.reply_to) + "@" + nickname + "：";
                SpannableString spannableString = new SpannableString(reply + content);
                // The span starts where the reply_to text ends and stops just before the colon, so
                // it covers "@" and the nickname. Example: if reply_to were 2 characters and the
                // nickname were Amy, reply would be 7 characters and the span would be [2, 6).
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the link in the link colour without an underline, over the default
                        // ClickableSpan style.
                        ds.setColor(context.getResources().getColor(ColorIds.link_color));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        openUserProfile(comment.getToUser());
                    }
                }, context.getString(StringIds.reply_to).length(),
                        reply.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentText.setText(spannableString);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Without post content, the snippet is a fallback string with no link and no tap target.
        if (comment.getCircleContent() == null) {
            String sayContentString = context.getString(StringIds.no_circle_content);
            holder.circleText.setText(sayContentString);
            // Cleared so that a recycled view that showed a linked post no longer routes touches
            // to spans or opens that post.
            holder.circleText.setMovementMethod(null);
            holder.circleText.setOnClickListener(null);
        } else {
            String nickname = TextUtils.isEmpty(comment.getHostUser().getNickname()) ?
                    context.getString(StringIds.unknown_nickname) : comment.getHostUser().getNickname();
            // The snippet is the host's nickname, a full-width colon and the post text; only the
            // nickname range is a link, and it leads to the host's profile.
            String sayContentString = nickname + "：" + comment.getCircleContent();
            SpannableString spannableString = new SpannableString(sayContentString);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(ColorIds.link_color));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    openUserProfile(comment.getHostUser());
                }
            }, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.circleText.setText(spannableString);

            // Tapping the snippet opens the post detail; the extras carry the post id and whether
            // the post is from the friend circle.
            holder.circleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CircleDetailActivity.class);
                    intent.putExtra("intent_key_circle_id", comment.getShuoId());
                    intent.putExtra("intent_key_friend_circle", comment.isFriendCircle());
                    context.startActivity(intent);
                }
            });

            // This lets the nickname span receive taps inside the snippet.
            holder.circleText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return convertView;
    }

    /**
     * Empty id: shows a login prompt. Own id: opens the user's circle page directly. Otherwise the
     * relation is queried asynchronously. A relation opens the circle page. No relation falls back
     * to the IM user-info screen, which is only available when the IM order is below 1001; at
     * 1001 and above a failure toast shows.
     */
    private void openUserProfile(final User user) {
        // TextUtils.isEmpty treats a null id as empty too.
        if (TextUtils.isEmpty(user.getId())) {
            ToastUtils.show(context, StringIds.please_login);
            return;
        }
        // The user's own profile opens at once, without a relation query.
        if (currentUserId.equals(user.getId())) {
            Intent intent = new Intent(context, UserCircleActivity.class);
            intent.putExtra("intent_key_user", user);
            context.startActivity(intent);
        } else {
            // The result arrives later in a callback, after getView has returned; user and context
            // are captured for use there.
            MLHermes.getRelationManager().getRelation(currentUserId, user.getId(), new DataHandler<Relation>() {
                @Override
                public void onSuccess(Relation result) {
                    if (result != null) {
                        Intent intent = new Intent(context, UserCircleActivity.class);
                        intent.putExtra("intent_key_user", user);
                        context.startActivity(intent);
                    } else {
                        if (context.getResources().getInteger(AppIntegerIds.im_order) < 1001) {
                            try {
                                Intent intent = new Intent();
                                // The IM screen is reached through an implicit intent: this action
                                // plus the app's scheme URI with host module.im.userinfo.
                                intent.setAction("maxwon.action.goto");
                                intent.setData(Uri.parse(context.getString(StringIds.app_scheme) + "://module.im.userinfo"));
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", user.getId());
                                jsonObject.put("background", user.getBackground());
                                jsonObject.put("icon", user.getIcon());
                                jsonObject.put("nickName", user.getTrueNickName());
                                jsonObject.put("signature", user.getSignature());
                                jsonObject.put("remarkName", user.getRemarkname());
                                // The profile goes as a JSON string under member_gson with keys
                                // id, background, icon, nickName, signature and remarkName. Any
                                // exception while building it or starting the activity, including
                                // no activity matching the intent, ends in the failure toast.
                                intent.putExtra("member_gson", jsonObject.toString());
                                context.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.show(context, StringIds.operation_failed);
                            }
                        } else {
                            ToastUtils.show(context, StringIds.operation_failed);
                        }
                    }
                }

                @Override
                public void onError(HermsException err) {
                    // A failed relation query shows its own toast and opens nothing.
                    ToastUtils.show(context, StringIds.relation_query_failed);
                }
            });
        }
    }

    /**
     * Caches one row's child views so a recycled row skips findViewById.
     */
    static class CommentViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView friendLabel;
        ImageView messageButton;
        TextView timeText;
        TextView contentText;
        ImageView likeIcon;
        TextView circleText;
    }
}
