/*
 * Renders each comment as one TextView line in which the author's name, and the reply target's
 * name when there is one, are tappable links. A tap on either name leads to a profile screen.
 * getView builds the line from a format string, attaches ClickableSpans and installs a touch
 * listener that finds the span under the finger and fires it when the finger lifts.
 * openUserProfile picks the destination from four things: the hosting Context, the host user, the
 * logged-in user id from UserSession, and an asynchronous relation lookup through MLHermes. The
 * adapter keeps the list passed in and reads it on every call, so getCount and getView follow that
 * list's current contents.
 */
package app.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.maxleap.social.DataHandler;
import com.maxleap.social.HermsException;
import com.maxleap.social.MLHermes;
import com.maxleap.social.entity.Relation;
import com.maxwon.mobile.module.circle.activities.UserCircleActivity;
import com.maxwon.mobile.module.circle.activities.UserDetailActivity;
import com.maxwon.mobile.module.circle.models.Comment;
import com.maxwon.mobile.module.circle.models.User;

import res.AppIntegerIds;
import res.CircleLayoutIds;
import res.CircleViewIds;
import res.ColorIds;
import res.StringIds;

import java.util.ArrayList;

import util.ToastUtils;
import util.UserSession;

import org.json.JSONObject;

/**
 * Backs a list widget with one row per entry of comments; getItemId returns the position itself.
 */
public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Comment> comments;
    /**
     * The user whose page hosts the list; openUserProfile dereferences it only when context is a
     * UserCircleActivity.
     */
    private User hostUser;

    public CommentListAdapter(Context context, ArrayList<Comment> comments, User hostUser) {
        this.context = context;
        this.comments = comments;
        this.hostUser = hostUser;
    }

    /**
     * Chooses where a tap on a name leads. An empty id only shows a toast. Outside a
     * UserCircleActivity, the logged-in user goes straight to UserCircleActivity, and any other
     * user triggers a relation lookup whose result picks UserCircleActivity, a toast or the
     * implicit IM intent. Inside a UserCircleActivity, a user other than the host follows that
     * same lookup path, while the host user leads to UserDetailActivity when a relation is found.
     */
    private void openUserProfile(final User user) {
        if (TextUtils.isEmpty(user.getId())) {
            ToastUtils.show(context, StringIds.invalidUser);
        } else {
            // On a UserCircleActivity page, hostUser must be non-null. Tapping that page's own
            // user does something only when it is not the logged-in user.
            if (context instanceof UserCircleActivity) {
                // Same user as the page: a found relation opens UserDetailActivity instead of
                // reopening UserCircleActivity on the user already shown.
                if (hostUser.getId().equals(user.getId())) {
                    if (!hostUser.getId().equals(UserSession.getInstance()
                            .getUserId(context))) {
                        // getRelation reports back through the handler below, so navigation
                        // happens in a callback; user is final so the callbacks can read it.
                        MLHermes.getRelationManager().getRelation(UserSession.getInstance()
                                .getUserId(context), user.getId(), new DataHandler<Relation>() {
                            @Override
                            public void onSuccess(Relation relation) {
                                // A null relation means none exists. With an IM order of 1001 or
                                // more, only a toast appears. Below that, an implicit intent
                                // carries the user fields as a JSON string.
                                if (relation != null) {
                                    Intent intent = new Intent(context, UserDetailActivity.class);
                                    intent.putExtra("intent_key_user", user);
                                    context.startActivity(intent);
                                } else {
                                    if (context.getResources().getInteger(AppIntegerIds.im_order) >= 1001) {
                                        ToastUtils.show(context, StringIds.profileUnavailable);
                                    } else {
                                        // JSONObject.put can throw JSONException, and
                                        // startActivity throws ActivityNotFoundException when
                                        // nothing handles this action and URI; both land in the
                                        // catch and become the same toast.
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("maxwon.action.goto");
                                            // The URI is the appScheme string followed by a fixed
                                            // host, so only an activity whose intent filter
                                            // matches this action and scheme can receive it.
                                            intent.setData(Uri.parse(context.getString(StringIds.appScheme)
                                                    + "://module.im.userinfo"));
                                            JSONObject object = new JSONObject();
                                            object.put("id", user.getId());
                                            object.put("background", user.getBackground());
                                            object.put("icon", user.getIcon());
                                            object.put("nickName", user.getTrueNickName());
                                            object.put("signature", user.getSignature());
                                            object.put("remarkName", user.getRemarkname());
                                            // Here the fields travel as a JSON string under
                                            // member_gson, unlike the explicit intents, which pass
                                            // the User object itself under intent_key_user.
                                            intent.putExtra("member_gson", object.toString());
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            ToastUtils.show(context, StringIds.profileUnavailable);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(HermsException e) {
                                // A failed lookup only shows a toast; no navigation happens.
                                ToastUtils.show(context, StringIds.loadRelationFailed);
                            }
                        });
                    }
                } else {
                    // A user other than the page's host: the same relation lookup, but a found
                    // relation opens that user's own UserCircleActivity.
                    MLHermes.getRelationManager().getRelation(UserSession.getInstance()
                            .getUserId(context), user.getId(), new DataHandler<Relation>() {
                        @Override
                        public void onSuccess(Relation relation) {
                            if (relation != null) {
                                Intent intent = new Intent(context, UserCircleActivity.class);
                                intent.putExtra("intent_key_user", user);
                                context.startActivity(intent);
                            } else {
                                if (context.getResources().getInteger(AppIntegerIds.im_order) >= 1001) {
                                    ToastUtils.show(context, StringIds.profileUnavailable);
                                } else {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("maxwon.action.goto");
                                        intent.setData(Uri.parse(context.getString(StringIds.appScheme)
                                                + "://module.im.userinfo"));
                                        JSONObject object = new JSONObject();
                                        object.put("id", user.getId());
                                        object.put("background", user.getBackground());
                                        object.put("icon", user.getIcon());
                                        object.put("nickName", user.getTrueNickName());
                                        object.put("signature", user.getSignature());
                                        object.put("remarkName", user.getRemarkname());
                                        intent.putExtra("member_gson", object.toString());
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtils.show(context, StringIds.profileUnavailable);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(HermsException e) {
                            ToastUtils.show(context, StringIds.loadRelationFailed);
                        }
                    });
                }
            } else {
                // Outside a UserCircleActivity, the logged-in user's own name opens their circle
                // directly, with no relation lookup.
                if (user.getId().equals(UserSession.getInstance().getUserId(context))) {
                    Intent intent = new Intent(context, UserCircleActivity.class);
                    intent.putExtra("intent_key_user", user);
                    context.startActivity(intent);
                } else {
                    // Handled the same way as a non-host user inside UserCircleActivity; hostUser
                    // is never read on this path, so it may be null here.
                    MLHermes.getRelationManager().getRelation(UserSession.getInstance().getUserId(context), user.getId(), new DataHandler<Relation>() {
                        @Override
                        public void onSuccess(Relation relation) {
                            if (relation != null) {
                                Intent intent = new Intent(context, UserCircleActivity.class);
                                intent.putExtra("intent_key_user", user);
                                context.startActivity(intent);
                            } else {
                                if (context.getResources().getInteger(AppIntegerIds.im_order) >= 1001) {
                                    ToastUtils.show(context, StringIds.profileUnavailable);
                                } else {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("maxwon.action.goto");
                                        intent.setData(Uri.parse(context.getString(StringIds.appScheme)
                                                + "://module.im.userinfo"));
                                        JSONObject object = new JSONObject();
                                        object.put("id", user.getId());
                                        object.put("background", user.getBackground());
                                        object.put("icon", user.getIcon());
                                        object.put("nickName", user.getTrueNickName());
                                        object.put("signature", user.getSignature());
                                        object.put("remarkName", user.getRemarkname());
                                        intent.putExtra("member_gson", object.toString());
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtils.show(context, StringIds.profileUnavailable);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(HermsException e) {
                            ToastUtils.show(context, StringIds.loadRelationFailed);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the line on every bind, recycled rows included, so the spans and the touch listener
     * are replaced each time and always point at this position's comment.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false so the parent adds the row itself; the holder goes into the
            // view's tag so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(CircleLayoutIds.commentItem, parent, false);
            holder = new CommentViewHolder();

            holder.contentText = convertView.findViewById(CircleViewIds.commentText);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        final Comment comment = comments.get(position);
        // The default nickname stands in when the author's nickname is empty, and nickName's
        // length later sets where the author span ends.
        String nickName = "";
        if (TextUtils.isEmpty(comment.getUser().getNickname())) {
            nickName = context.getString(StringIds.defaultNickname);
        } else {
            nickName = comments.get(position).getUser().getNickname();
        }
        String replyNickName = "";
        String content = nickName;
        // The reply target shows only when it has a non-empty id that differs from both the
        // comment's host user and its author, so a reply to the author or to the host reads as a
        // plain comment.
        if (comment.getToUser() != null && !TextUtils.isEmpty(comment.getToUser().getId())
                && !comment.getToUser().getId().equals(comment.getHostUser().getId())
                && !comment.getToUser().getId().equals(comment.getUser().getId())) {
            if (TextUtils.isEmpty(comment.getToUser().getNickname())) {
                replyNickName = context.getString(StringIds.defaultNickname);
            } else {
                replyNickName = comment.getToUser().getNickname();
            }
            // For example, author Ann replying to Bob with a reply string of "reply" gives content
            // "Ann reply Bob".
            content += " " + context.getString(StringIds.reply) + " " + replyNickName;
        }
        String text = context.getString(StringIds.commentFormat);
        // The format receives content and then the comment body; the span offsets below rely on
        // the format putting content at index 0.
        text = String.format(text, content, comment.getContent());
        SpannableString spanString = new SpannableString(text);
        // Captures this row's comment, so a recycled row never opens the profile of the comment it
        // showed before.
        ClickableSpan nameSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours each name link with nicknameLink and turns off the underline that
                // ClickableSpan draws by default.
                ds.setColor(context.getResources().getColor(ColorIds.nicknameLink));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                openUserProfile(comment.getUser());
            }
        };
        // With nickName "Ann" the span covers offsets 0 to 3, the name at the start of text.
        spanString.setSpan(nameSpan, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // replyNickName is assigned only in the reply branch above, so a plain comment gets the
        // author span alone.
        if (!TextUtils.isEmpty(replyNickName)) {
            ClickableSpan replySpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(ColorIds.nicknameLink));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    openUserProfile(comment.getToUser());
                }
            };
            // The offsets are computed in content but applied to text, which works because content
            // starts text. With "A reply B", the span covers the "B" that ends content.
            spanString.setSpan(replySpan, content.length() - replyNickName.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.contentText.setText(spanString);

        // Handles link taps by hand instead of through a movement method: it maps the touch to a
        // character offset and dispatches to the span there, returning false elsewhere so the row
        // can still handle the touch.
        holder.contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                // newSpannable gives a Spannable form of the displayed text with its spans, so
                // getSpans can look up the link under the touch.
                Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);

                int action = event.getAction();

                // DOWN must also return true over a link so the view keeps getting the gesture and
                // sees the matching UP; only UP fires onClick.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts view coordinates to layout coordinates: subtract the padding around
                    // the text, then add the scroll offset, before asking the Layout for the line
                    // and the character offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // If several spans sit at this offset, only the first one returned is clicked.
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        return convertView;
    }

    /**
     * Caches the single TextView of each recycled row.
     */
    static class CommentViewHolder {
        TextView contentText;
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
        // Positions double as ids, so an id follows a position rather than a particular comment
        // when the list changes.
        return position;
    }
}
