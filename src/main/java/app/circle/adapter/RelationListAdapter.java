/*
 * Lists relations sorted by the follower's nickname and shows a letter header above the first row
 * of each group. The constructor sorts the passed-in list in place with NicknameComparator, so the
 * caller's list is reordered too. Each header comes from the first character of the nickname's
 * pinyin, upper-cased; empty nicknames and characters outside A to Z fall under "#". getView
 * compares each row's header with the previous row's to decide whether to show it, and
 * getPositionForSection scans the same list for the first row whose header letter matches.
 */
package app.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.maxwon.mobile.module.circle.models.Relation;

import res.CircleLayoutIds;
import res.CircleViewIds;
import res.DrawableIds;

import circleutil.NicknameComparator;
import circleutil.PinyinUtils;
import circleutil.ViewFinder;

import java.util.Collections;
import java.util.List;

import util.ImageLoader;
import util.ImageUrls;

public class RelationListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<Relation> relations;

    public RelationListAdapter(Context context, List<Relation> relations) {
        this.context = context;

        this.relations = relations;

        // Sorting is what makes equal headers adjacent; the compare-with-the-previous-row logic in
        // getView groups rows correctly only on sorted data, and this adapter does not sort again
        // if the list changes later.
        Collections.sort(relations, new NicknameComparator());
    }

    @Override
    public int getCount() {
        return relations.size();
    }

    @Override
    public Object getItem(int position) {
        return relations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Relation obj = relations.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CircleLayoutIds.relationItem, null);
        }
        ImageView userIcon = ViewFinder.get(convertView, CircleViewIds.userIcon);
        TextView sectionHeader = ViewFinder.get(convertView, CircleViewIds.sectionHeader);
        TextView nickNameText = ViewFinder.get(convertView, CircleViewIds.nickName);
        ImageView blackFlagImage = ViewFinder.get(convertView, CircleViewIds.blackFlag);

        // Example: a nickname whose pinyin starts with "zhang" gives "Z"; one that starts with a
        // digit gives "#" after the range check.
        String curSectionHeader = "#";
        if (!TextUtils.isEmpty(obj.getFollowerUser().getNickname())) {
            String pinYin = PinyinUtils.toPinyin(obj.getFollowerUser().getNickname());
            curSectionHeader = pinYin.substring(0, 1).toUpperCase();
            char header = curSectionHeader.charAt(0);
            if (header < 'A' || header > 'Z') {
                curSectionHeader = "#";
            }
        }

        // The first row always shows its header; a later row shows it only when it differs from
        // the row above, so the first Z after a Y shows "Z" and the next Z row hides it.
        if (position == 0) {
            sectionHeader.setVisibility(View.VISIBLE);
            sectionHeader.setText(curSectionHeader);
        } else {
            Relation last = relations.get(position - 1);
            String preSectionHeader = "#";
            if (!TextUtils.isEmpty(last.getFollowerUser().getNickname())) {
                String pinYin = PinyinUtils.toPinyin(last.getFollowerUser().getNickname());
                preSectionHeader = pinYin.substring(0, 1).toUpperCase();
                char preHeader = preSectionHeader.charAt(0);
                if (preHeader < 'A' || preHeader > 'Z') {
                    preSectionHeader = "#";
                }
            }
            // Visibility is set in both branches because convertView may be recycled from a row
            // whose header state was different.
            if (curSectionHeader.equals(preSectionHeader)) {
                sectionHeader.setVisibility(View.GONE);
            } else {
                sectionHeader.setVisibility(View.VISIBLE);
                sectionHeader.setText(curSectionHeader);
            }
        }
        // Both branches set the flag's visibility for the same recycling reason.
        if (obj.isBlack()) {
            blackFlagImage.setVisibility(View.VISIBLE);
        } else {
            blackFlagImage.setVisibility(View.GONE);
        }
        // Asks for the icon at 40 by 40, center-cropped and cached, with the default avatar shown
        // until it loads.
        String url = ImageUrls.build(context, obj.getFollowerUser().getIcon(), 40, 40);
        ImageLoader.with(context).load(url).centerCrop().cache(true).placeholder(DrawableIds.defaultAvatar).into(userIcon);
        nickNameText.setText(obj.getFollowerUser().getNickname());
        return convertView;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < relations.size(); i++) {
            String curSectionHeader = "#";
            Relation curItem = relations.get(i);
            if (!TextUtils.isEmpty(curItem.getFollowerUser().getNickname())) {
                String pinYin = PinyinUtils.toPinyin(curItem.getFollowerUser().getNickname());
                curSectionHeader = pinYin.substring(0, 1).toUpperCase();
            }
            // sectionIndex is compared as a character code, so a caller passes 'A' (65) to find
            // the first A row, or '#' (35) for the first row with an empty nickname; with no match
            // the result is 0.
            if (curSectionHeader.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Treats a null list as empty.
        return relations == null || relations.size() == 0;
    }
}
