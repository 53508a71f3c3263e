package circleutil;

import android.text.TextUtils;

import com.maxwon.mobile.module.circle.models.Relation;

import java.util.Comparator;

/**
 * Orders relations by the pinyin of the nickname, A to Z, with names that do not start with a
 * letter (section "#") last.
 */
public class NicknameComparator implements Comparator<Relation> {

    @Override
    public int compare(Relation r1, Relation r2) {
        return sortKey(r1).compareTo(sortKey(r2));
    }

    private static String sortKey(Relation relation) {
        String nickname = relation.getFollowerUser().getNickname();
        String pinyin = TextUtils.isEmpty(nickname) ? "" : PinyinUtils.toPinyin(nickname).toUpperCase();
        if (pinyin.isEmpty() || pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z') {
            // '~' sorts after every capital letter
            return "~" + pinyin;
        }
        return pinyin;
    }
}
