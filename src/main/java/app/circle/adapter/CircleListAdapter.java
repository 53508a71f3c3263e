/*
 * Binds a list of Circle posts to recycled list rows and handles the actions a row offers. getView
 * fills one ViewHolder per row with the author's avatar and name, the post text, and a time
 * measured from the last refresh. It then shows either an image grid or a share card parsed from
 * JSON, followed by the liker names and a nested comment list. Deleting a post or a comment goes
 * through the social managers and then redraws through the fragment or notifyDataSetChanged. Likes
 * are handed to ZanClickListener, whose callbacks update the same holder. Taps on the avatar, the
 * name and the liker names all lead to openUserProfile, which picks a profile screen or an IM
 * intent from the hosting activity and the users' relation.
 */
package app.circle.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.maxleap.social.DataHandler;
import com.maxleap.social.HermsException;
import com.maxleap.social.MLHermes;
import com.maxleap.social.entity.Relation;
import com.maxwon.mobile.module.circle.activities.UserCircleActivity;
import com.maxwon.mobile.module.circle.activities.UserDetailActivity;
import com.maxwon.mobile.module.circle.fragments.CircleFragment;
import com.maxwon.mobile.module.circle.models.Circle;
import com.maxwon.mobile.module.circle.models.User;
import com.maxwon.mobile.module.circle.models.Zan;
import com.maxwon.mobile.module.common.activities.ImageSlideViewerActivity;
import com.maxwon.mobile.module.common.widget.NoScrollGridView;

import res.AppIntegerIds;
import res.CircleLayoutIds;
import res.CircleViewIds;
import res.ColorIds;
import res.DrawableIds;
import res.StringIds;

import java.util.ArrayList;
import java.util.List;

import util.ClipboardUtils;
import util.ImageLoader;
import util.ImageUrls;
import utils.ModuleUtils;
import utils.ProductRouter;
import utils.ServerUtils;
import utils.TimeUtils;
import util.ToastUtils;
import util.UserSession;
import utils.WebUtils;

import org.json.JSONObject;

import gallery.ImageGridAdapter;

public class CircleListAdapter extends BaseAdapter {

    /**
     * The fragment's activity, taken once in the constructor and used for inflating rows, reading
     * strings and resources, building dialogs and starting screens.
     */
    Context context;
    /**
     * Id of the signed-in user, read once in the constructor. It is compared with post, like and
     * comment owners to decide delete rights, the like label and profile routing, and
     * ZanAddCallback reads it with nickname to build a local like.
     */
    String userId;
    String nickname;
    /**
     * Held by reference, so clearing it in the constructor and removing deleted posts change the
     * caller's own list.
     */
    private List<Circle> circles;
    CircleFragment fragment;
    /**
     * Base instant for the relative post times. It is set at construction and reset by
     * notifyDataSetChanged, so rows drawn in one pass show ages from the same moment.
     */
    private long lastRefreshTime;

    /**
     * Captures the activity and the signed-in user's id and nickname once. With no signed-in user
     * the list is emptied, so no rows are shown.
     */
    public CircleListAdapter(CircleFragment fragment, List<Circle> circles) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.circles = circles;
        lastRefreshTime = System.currentTimeMillis();
        userId = UserSession.getInstance().getUserId(this.context);
        if (this.userId == null) {
            this.circles.clear();
        }
        this.nickname = UserSession.getInstance().getNickname(this.context);
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its child views in a ViewHolder, stored as
        // the view's tag so later binds skip the lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(CircleLayoutIds.adapter_circle_circle_list_item, parent, false);
            holder = new ViewHolder();
            holder.itemView = convertView;
            holder.avatar = convertView.findViewById(CircleViewIds.circle_avatar);
            holder.nicknameText = convertView.findViewById(CircleViewIds.circle_username);
            holder.contentText = convertView.findViewById(CircleViewIds.circle_content_text);
            holder.imageGrid = convertView.findViewById(CircleViewIds.circle_grid);
            holder.shareLayout = convertView.findViewById(CircleViewIds.circle_share_layout);
            holder.shareCover = convertView.findViewById(CircleViewIds.circle_share_cover);
            holder.shareTitle = convertView.findViewById(CircleViewIds.circle_share_title);
            holder.timeText = convertView.findViewById(CircleViewIds.circle_time_text);
            holder.deleteButton = convertView.findViewById(CircleViewIds.circle_del_btn);
            holder.moreButton = convertView.findViewById(CircleViewIds.circle_more_btn);
            holder.actionPanel = convertView.findViewById(CircleViewIds.circle_action_panel);
            holder.likeButton = convertView.findViewById(CircleViewIds.circle_like_btn);
            holder.commentButton = convertView.findViewById(CircleViewIds.circle_comment_btn);
            holder.zanLayout = convertView.findViewById(CircleViewIds.circle_like_layout);
            holder.zanText = convertView.findViewById(CircleViewIds.circle_like_text);
            holder.zanDivider = convertView.findViewById(CircleViewIds.circle_like_divider);
            holder.commentList = convertView.findViewById(CircleViewIds.circle_comment_list);
            holder.shareContainer = convertView.findViewById(CircleViewIds.circle_share_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Circle circle = circles.get(position);
        // Only the author of the post gets the delete button. For everyone else it is hidden,
        // which also clears it on a recycled row that last showed an own post.
        if (userId.equals(circle.getUser().getId())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; only the positive button sends the delete
                    // request.
                    new AlertDialog.Builder(context).setMessage(context.getString(StringIds.delete_circle_message)).
                            setPositiveButton(context.getString(StringIds.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On success this row's post is removed from the list, and the
                                    // fragment redraws it.
                                    MLHermes.getShuoShuoManager().deleteShuoShuo(userId, circle.getObjectId(), new DataHandler<Void>() {
                                        @Override
                                        public void onSuccess(Void data) {
                                            circles.remove(circle);
                                            fragment.refreshList();
                                        }

                                        @Override
                                        public void onError(HermsException exception) {
                                            ToastUtils.show(context, StringIds.delete_failed);
                                        }
                                    });
                                    // The dialog closes at once, while the delete result arrives
                                    // later through the callback, which shows a toast on error.
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(context.getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // Loads a 45 by 45 thumbnail of the author's icon, cropped into a circle, with the default
        // user drawable shown while loading and on error.
        ImageLoader.with(context).load(ImageUrls.thumbnail(context, circle.getUser().getIcon(), 45, 45)).placeholder(DrawableIds.ic_default_user).error(DrawableIds.ic_default_user).crop(true).circle().into(holder.avatar);
        // An empty or null nickname falls back to the default nickname string.
        holder.nicknameText.setText(TextUtils.isEmpty(circle.getUser().getNickname()) ? context.getString(StringIds.default_nickname) : circle.getUser().getNickname());
        View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(circle.getUser());
            }
        };
        holder.avatar.setOnClickListener(userClickListener);
        holder.nicknameText.setOnClickListener(userClickListener);
        // The stored text may contain the two characters backslash and n. Each such pair becomes
        // the platform line separator, so a backslash-n between two words shows them on two lines.
        // Null content is passed through unchanged.
        String content = circle.getContent();
        if (content != null) {
            content = content.replace("\\n", System.getProperty("line.separator"));
        }
        holder.contentText.setText(content);
        // The age is computed against lastRefreshTime rather than the current clock.
        holder.timeText.setText(TimeUtils.formatTime(context, lastRefreshTime, circle.getCreatedAt()));
        // hides the action panel when the item is touched
        View.OnTouchListener hidePanelListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToastUtils.log("itemView onTouch");
                holder.actionPanel.setVisibility(View.GONE);
                // Returns false so the touch still reaches the grid's or row's own click handling
                // after the panel is hidden.
                return false;
            }
        };
        // An empty share field means an ordinary post: both share views are hidden and the image
        // grid shows the post's own urls, if there are any.
        if (TextUtils.isEmpty(circle.getShare())) {
            holder.shareContainer.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.GONE);
            if (circle.getUrls() == null || circle.getUrls().size() <= 0) {
                holder.imageGrid.setVisibility(View.GONE);
            } else {
                // A single image gets one column and larger sets get three. Five urls, for
                // example, fill a row of three and a row of two.
                if (circle.getUrls().size() == 1) {
                    holder.imageGrid.setNumColumns(1);
                } else {
                    holder.imageGrid.setNumColumns(3);
                }
                holder.imageGrid.setVisibility(View.VISIBLE);
                // A fresh ImageGridAdapter is set on each bind because a recycled grid may still
                // hold another post's images.
                holder.imageGrid.setAdapter(new ImageGridAdapter(context, circle.getUrls()));
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the full-screen viewer on all of the post's pictures, starting at
                        // the tapped index.
                        Intent i = new Intent(context, ImageSlideViewerActivity.class);
                        i.putExtra("pics", circle.getUrls());
                        i.putExtra("position", position);
                        context.startActivity(i);
                    }
                });
                holder.imageGrid.setOnTouchListener(hidePanelListener);
            }
        } else {//share
            try {
                // Otherwise the share field is parsed as JSON, and its "type" number picks the
                // layout and, for cards, the tap target. optInt gives 0 when the key is absent.
                final JSONObject object = new JSONObject(circle.getShare());
                final int type = object.optInt("type");
                // Type 9 shows the share container, which opens the payload's "url" when tapped,
                // and keeps the image grid for the post's own pictures just as for ordinary posts.
                if (type == 9) {//url share
                    holder.shareContainer.setVisibility(View.VISIBLE);
                    holder.shareContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebUtils.openUrl(context, object.optString("url"));
                        }
                    });
                    holder.shareLayout.setVisibility(View.GONE);
                    if (circle.getUrls() == null || circle.getUrls().size() <= 0) {
                        holder.imageGrid.setVisibility(View.GONE);
                    } else {
                        if (circle.getUrls().size() == 1) {
                            holder.imageGrid.setNumColumns(1);
                        } else {
                            holder.imageGrid.setNumColumns(3);
                        }
                        holder.imageGrid.setVisibility(View.VISIBLE);
                        holder.imageGrid.setAdapter(new ImageGridAdapter(context, circle.getUrls()));
                        holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent i = new Intent(context, ImageSlideViewerActivity.class);
                                i.putExtra("pics", circle.getUrls());
                                i.putExtra("position", position);
                                context.startActivity(i);
                            }
                        });
                        holder.imageGrid.setOnTouchListener(hidePanelListener);
                    }
                } else {
                    // Every other type shows the share card with a cover and a title and hides the
                    // image grid.
                    holder.shareContainer.setVisibility(View.GONE);
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    holder.imageGrid.setVisibility(View.GONE);
                    // Type 11 uses a fixed drawable as its cover, while other types load a 60 by
                    // 60 thumbnail from "cover". getString throws when "cover" or "title" is
                    // missing, which lands in the catch below.
                    if (11 == type) {
                        holder.shareCover.setImageResource(DrawableIds.ic_circle_goods_share_wx);
                    } else {
                        ImageLoader.with(context).load(ImageUrls.thumbnail(context, object.getString("cover"), 60, 60)).crop(true).placeholder(DrawableIds.maxleap_placeholder).error(DrawableIds.maxleap_placeholder).into(holder.shareCover);
                    }
                    holder.shareTitle.setText(object.getString("title"));
                    holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routes the tap by type. Cases 1, 2, 4, 5, 6 and 7 compare an integer
                            // resource with 1001: below it, the matching ProductRouter screen
                            // opens; otherwise a web page under the server host is opened. Types
                            // without a case do nothing.
                            switch (type) {
                                case 1:
                                    int order = context.getResources().getInteger(AppIntegerIds.product_order);
                                    if (order < 1001) {
                                        ProductRouter.openProduct(context, object.optString("id"));
                                    } else {
                                        // For example, id p1 and user u9 give
                                        // host/product/p1?uid=u9. With an empty user id the query
                                        // part is left off.
                                        String url = ServerUtils.getWebHost(context) + "/product/" + object.optString("id") + (TextUtils.isEmpty(userId) ? "" : ("?uid=" + userId));
                                        ProductRouter.openWeb(context, url);
                                    }
                                    break;
                                case 2:
                                    int gambleOrder = context.getResources().getInteger(AppIntegerIds.gamble_order);
                                    if (gambleOrder < 1001) {
                                        ProductRouter.openGamble(context, object.optString("id"));
                                    } else {
                                        // This path already carries a query, so the user id is
                                        // joined with an ampersand instead of a question mark.
                                        String url = ServerUtils.getWebHost(context) + "/gamble.html?gambleId=" + object.optString("id") + (TextUtils.isEmpty(userId) ? "" : ("&uid=" + userId));
                                        ProductRouter.openWeb(context, url);
                                    }
                                    break;
                                case 3:
                                    // Case 3 has no order resource of its own. It opens the
                                    // article screen when any configured module has an order below
                                    // 1001, and the article web page otherwise.
                                    boolean hasNativeModule = false;
                                    if (ModuleUtils.hasModules(context)) {
                                        ArrayList<com.maxwon.mobile.module.common.models.Module> modules = ModuleUtils.getModules(context);
                                        for (int i = 0; i < modules.size(); i++) {
                                            if (modules.get(i).getOrder() < 1001) {
                                                hasNativeModule = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hasNativeModule) {
                                        ProductRouter.openArticle(context, object.optString("id"), object.optString("title"));
                                    } else {
                                        String url = ServerUtils.getWebHost(context) + "/article/" + object.optString("id") + (TextUtils.isEmpty(userId) ? "" : ("?uid=" + userId));
                                        ProductRouter.openWeb(context, url);
                                    }
                                    break;
                                case 4:
                                    // Cases 4, 5 and 7 read the mall order resource, while cases 1
                                    // and 6 read the product order.
                                    int pinOrder = context.getResources().getInteger(AppIntegerIds.mall_order);
                                    if (pinOrder < 1001) {
                                        ProductRouter.openMallProduct(context, object.optString("id"));
                                    } else {
                                        String url = ServerUtils.getWebHost(context) + "/mall/product/" + object.optString("id") + (TextUtils.isEmpty(userId) ? "" : ("?uid=" + userId));
                                        ProductRouter.openWeb(context, url);
                                    }
                                    break;
                                case 5:
                                    int mallOrder = context.getResources().getInteger(AppIntegerIds.mall_order);
                                    if (mallOrder < 1001) {
                                        ProductRouter.openMall(context, object.optString("id"));
                                    } else {
                                        String url = ServerUtils.getWebHost(context) + "/mall/" + object.optString("id") + (TextUtils.isEmpty(userId) ? "" : ("?uid=" + userId));
                                        ProductRouter.openWeb(context, url);
                                    }
                                    break;
                                case 6:
                                    // The group variants pass the payload's "groupId" as well,
                                    // either to the router or as an extra path segment.
                                    int killOrder = context.getResources().getInteger(AppIntegerIds.product_order);
                                    if (killOrder < 1001) {
                                        ProductRouter.openProductGroup(context, object.optString("id"), object.optString("groupId"));
                                    } else {
                                        String url = ServerUtils.getWebHost(context) + "/product/" + object.optString("id") + "/group/" + object.optString("groupId") + (TextUtils.isEmpty(userId) ? "" : ("?uid=" + userId));
                                        ProductRouter.openWeb(context, url);
                                    }
                                    break;
                                case 7:
                                    int pinKillOrder = context.getResources().getInteger(AppIntegerIds.mall_order);
                                    if (pinKillOrder < 1001) {
                                        ProductRouter.openMallProductGroup(context, object.optString("id"), object.optString("groupId"));
                                    } else {
                                        String url = ServerUtils.getWebHost(context) + "/mall/product/" + object.optString("id") + "/group/" + object.optString("groupId") + (TextUtils.isEmpty(userId) ? "" : ("?uid=" + userId));
                                        ProductRouter.openWeb(context, url);
                                    }
                                    break;
                                case 8:
                                    // A failure while opening the content is printed, and the tap
                                    // is dropped.
                                    try {
                                        ProductRouter.openContent(context, object.optString("id"), object.optString("title"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 11:
                                    // Case 11 hands the "id" value itself to openWeb as the
                                    // address.
                                    String productId = object.optString("id");
                                    ProductRouter.openWeb(context, productId);
                                    break;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // A malformed share payload is logged and the share views and image grid hidden.
                // The row still binds its remaining views.
                ToastUtils.log("circle item adapter share json format error");
                holder.shareLayout.setVisibility(View.GONE);
                holder.shareContainer.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            }
        }
        // The more button only opens the action panel. Touches on the row or grid and the like and
        // comment actions close it again.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.actionPanel.setVisibility(View.VISIBLE);
            }
        });
        holder.itemView.setOnTouchListener(hidePanelListener);
        // Closes the panel and asks the fragment to open a comment input for this post's position;
        // null means there is no reply target.
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.actionPanel.setVisibility(View.GONE);
                fragment.showCommentInput(position, null);
            }
        });
        // Each bind starts with the panel closed, so a recycled row never appears with it open.
        holder.actionPanel.setVisibility(View.GONE);
        // The label starts as the like text and switches to the cancel text if the signed-in user
        // is among the post's likers. ZanClickListener reads this label to choose between adding
        // and removing a like.
        holder.likeButton.setText(StringIds.circle_favorite);
        for (int i = 0; i < circle.getZans().size(); i++) {
            if (userId.equals(circle.getZans().get(i).getUser().getId())) {
                holder.likeButton.setText(StringIds.circle_favorite_cancel);
                break;
            }
        }
        // The divider between likes and comments stays only when both exist, since it is hidden
        // below if either list is empty.
        holder.zanDivider.setVisibility(View.VISIBLE);
        // A new listener per bind ties the click to this holder and this post.
        holder.likeButton.setOnClickListener(new ZanClickListener(this, holder, circle));
        if (circle.getZans() != null && circle.getZans().size() > 0) {
            holder.zanLayout.setVisibility(View.VISIBLE);
            appendZanUsers(holder.zanText, circle.getZans());
        } else {
            holder.zanLayout.setVisibility(View.GONE);
            holder.zanDivider.setVisibility(View.GONE);
        }
        if (circle.getComments() != null && circle.getComments().size() > 0) {
            holder.commentList.setVisibility(View.VISIBLE);
            // Each bind builds a new comment adapter, with the post author passed along with the
            // comments.
            CommentListAdapter adapter = new CommentListAdapter(context, circle.getComments(), circle.getUser());
            holder.commentList.setAdapter(adapter);
            holder.commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int commentPosition, long id) {
                    // Tapping one's own comment offers to delete it, while tapping someone else's
                    // opens the input as a reply to that commenter.
                    if (UserSession.getInstance().getUserId(context).equals(circle.getComments().get(commentPosition).getUser().getId())) {
                        new AlertDialog.Builder(context).setItems(new String[]{context.getString(StringIds.delete_comment)},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MLHermes.getCommentManager().deleteComment(circle.getComments().get(commentPosition).getObjectId(), new DataHandler<Void>() {
                                            @Override
                                            public void onSuccess(Void data) {
                                                // On success the comment is removed by its index and
                                                // the whole list is redrawn, which also resets
                                                // lastRefreshTime.
                                                circle.getComments().remove(commentPosition);
                                                notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onError(HermsException exception) {
                                                ToastUtils.show(context, StringIds.delete_failed);
                                            }
                                        });
                                    }
                                }).show();

                    } else {
                        fragment.showCommentInput(position, circle.getComments().get(commentPosition).getUser());
                    }
                }
            });
        } else {
            holder.commentList.setVisibility(View.GONE);
            holder.zanDivider.setVisibility(View.GONE);
        }
        // Long pressing the text offers to copy it. The grid's tag holds the same processed text,
        // so a long press on an image copies the post text through itemLongClickListener.
        holder.contentText.setOnLongClickListener(longClickListener);
        holder.imageGrid.setTag(content);
        holder.imageGrid.setOnItemLongClickListener(itemLongClickListener);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Resets the time base before redrawing so that all relative times are computed from now.
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, kept in the row's tag. ZanClickListener and the like
     * callbacks also write to these views after a request finishes.
     */
    static class ViewHolder {
        View shareLayout;
        TextView zanText;
        ImageView avatar;
        ListView commentList;
        View itemView;
        TextView timeText;
        TextView shareTitle;
        ImageView shareCover;
        TextView contentText;
        TextView deleteButton;
        TextView nicknameText;
        View zanDivider;
        ImageView moreButton;
        TextView likeButton;
        NoScrollGridView imageGrid;
        TextView commentButton;
        View actionPanel;
        View zanLayout;
        View shareContainer;
    }

    /**
     * Rebuilds the liker line. Each liker's name, or the default nickname when it is empty,
     * becomes a clickable span drawn in the like color without an underline, and tapping it opens
     * that user's profile. Names are joined by a full-width comma, so three likers read A，B，C with
     * no trailing comma.
     */
    final void appendZanUsers(final TextView text, ArrayList<Zan> zans) {
        // Cleared first because the text view is reused across binds and like changes.
        text.setText("");
        for (int i = 0; i < zans.size(); i++) {
            final User user = zans.get(i).getUser();
            final String name;
            if (TextUtils.isEmpty(zans.get(i).getUser().getNickname())) {
                name = context.getString(StringIds.default_nickname);
            } else {
                name = zans.get(i).getUser().getNickname();
            }
            SpannableString s = new SpannableString(name);
            s.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(ColorIds.zan_user_name));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    openUserProfile(user);
                }
            }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(s);
            if (i < zans.size() - 1) {
                text.append("，");
            }
        }
        // LinkMovementMethod is what lets the clickable spans receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void copyContent(CharSequence text) {
        ClipboardUtils.copy(context, text);
    }

    /**
     * Picks a screen for the tapped user, and an empty id only shows a not-exist toast. Inside
     * UserCircleActivity, a tap on oneself does nothing, and a user other than the author of the
     * first listed post opens that user's own circle page. Otherwise the relation with the
     * signed-in user is fetched, and an existing relation opens UserDetailActivity. Elsewhere, a
     * tap on oneself opens one's own circle page, and other users' circle pages open only when a
     * relation exists.
     */
    private void openUserProfile(final User user) {
        if (TextUtils.isEmpty(user.getId())) {
            ToastUtils.show(context, StringIds.user_not_exist);
            return;
        }
        if (context instanceof UserCircleActivity) {
            if (userId.equals(user.getId())) {
                return;
            } else {
                if (!circles.get(0).getUser().getId().equals(user.getId())) {
                    Intent intent = new Intent(context, UserCircleActivity.class);
                    intent.putExtra("intent_key_user", user);
                    context.startActivity(intent);
                    return;
                }
            }
            MLHermes.getRelationManager().getRelation(userId, user.getId(), new DataHandler<Relation>() {
                @Override
                public void onSuccess(Relation relation) {
                    if (relation != null) {
                        Intent intent = new Intent(context, UserDetailActivity.class);
                        intent.putExtra("intent_key_user", user);
                        context.startActivity(intent);
                    } else {
                        // With no relation, an IM order of 1001 or more shows an unavailable
                        // toast. Below that, a goto intent aimed at the app scheme's userinfo uri
                        // carries the member's fields as JSON, and if starting it throws, the same
                        // toast shows.
                        int order = context.getResources().getInteger(AppIntegerIds.im_order);
                        if (order >= 1001) {
                            ToastUtils.show(context, StringIds.im_unavailable);
                            return;
                        }
                        try {
                            Intent intent = new Intent();
                            intent.setAction("maxwon.action.goto");
                            intent.setData(Uri.parse(context.getString(StringIds.app_scheme) + "://module.im.userinfo"));
                            JSONObject memberJson = new JSONObject();
                            memberJson.put("id", user.getId());
                            memberJson.put("background", user.getBackground());
                            memberJson.put("icon", user.getIcon());
                            memberJson.put("nickName", user.getTrueNickName());
                            memberJson.put("signature", user.getSignature());
                            memberJson.put("remarkName", user.getRemarkname());
                            intent.putExtra("member_gson", memberJson.toString());
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show(context, StringIds.im_unavailable);
                        }
                    }
                }

                @Override
                public void onError(HermsException exception) {
                    ToastUtils.show(context, StringIds.load_relation_failed);
                }
            });
        } else {
            if (userId.equals(user.getId())) {
                Intent intent = new Intent(context, UserCircleActivity.class);
                intent.putExtra("intent_key_user", user);
                context.startActivity(intent);
            } else {
                MLHermes.getRelationManager().getRelation(userId, user.getId(), new DataHandler<Relation>() {
                    @Override
                    public void onSuccess(Relation relation) {
                        if (relation != null) {
                            Intent intent = new Intent(context, UserCircleActivity.class);
                            intent.putExtra("intent_key_user", user);
                            context.startActivity(intent);
                        } else {
                            // Same IM fallback as in the UserCircleActivity branch above.
                            int order = context.getResources().getInteger(AppIntegerIds.im_order);
                            if (order >= 1001) {
                                ToastUtils.show(context, StringIds.im_unavailable);
                                return;
                            }
                            try {
                                Intent intent = new Intent();
                                intent.setAction("maxwon.action.goto");
                                intent.setData(Uri.parse(context.getString(StringIds.app_scheme) + "://module.im.userinfo"));
                                JSONObject memberJson = new JSONObject();
                                memberJson.put("id", user.getId());
                                memberJson.put("background", user.getBackground());
                                memberJson.put("icon", user.getIcon());
                                memberJson.put("nickName", user.getTrueNickName());
                                memberJson.put("signature", user.getSignature());
                                memberJson.put("remarkName", user.getRemarkname());
                                intent.putExtra("member_gson", memberJson.toString());
                                context.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.show(context, StringIds.im_unavailable);
                            }
                        }
                    }

                    @Override
                    public void onError(HermsException exception) {
                        ToastUtils.show(context, StringIds.load_relation_failed);
                    }
                });
            }
        }
    }

    /**
     * Shows a dialog with a single copy item; choosing it puts the given text on the clipboard.
     */
    private void showLongPressMenu(final CharSequence text) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, CircleLayoutIds.dialog_list_item);
        adapter.add(context.getString(StringIds.copy));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                copyContent(text);
            }
        });
        builder.show();
    }

    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showLongPressMenu(((TextView) v).getText());
            return true;
        }
    };

    /**
     * Reads the text from the grid's tag set in getView, not from the tapped image.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            showLongPressMenu((CharSequence) parent.getTag());
            return true;
        }
    };

}
