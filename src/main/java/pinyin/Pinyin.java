/*
 * Converts Chinese characters to pinyin, one character at a time from packed code tables or as
 * whole phrases through optional dictionaries. init stores the dictionaries, a trie of their words
 * and a token filter in static fields, and convert passes them to PinyinHelper.
 */
package pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ahocorasick.trie.Trie;

public final class Pinyin {

    static TokenFilter filter;
    static Trie dict;
    static List<PinyinDict> dictList;



    /**
     * Each entry has 9 bits: the low 8 come from entries[i], and the ninth from bit i % 8 of
     * indexBits[i / 8]. For example, i = 10 reads entries[10] and tests BIT_MASKS[2] in
     * indexBits[1].
     */
    private static short readEntry(byte[] indexBits, byte[] entries, int i) {
        int index = i / 8;
        int pos = i % 8;
        short entry = (short) (entries[i] & 0xff);

        if ((indexBits[index] & PinyinData.BIT_MASKS[pos]) != 0) {
            entry |= 0x100;
        }

        return entry;
    }

    private static int pinyinCode(char c) {
        // The offset from U+4E00 selects one of three tables of 7000 entries; offset 7005 reads
        // index 5 of the second table.
        int i = c - 0x4e00;

        int result;
        if (0 <= i && i < 7000) {
            result = readEntry(PinyinCode1.PADDING, PinyinCode1.CODES, i);
        } else if (7000 <= i && i < 14000) {
            result = readEntry(PinyinCode2.PADDING, PinyinCode2.CODES, i - 7000);
        } else {
            result = readEntry(PinyinCode3.PADDING, PinyinCode3.CODES, i - 14000);
        }
        return result;
    }


    public static void init(Builder builder) {
        // A null builder clears all three fields, so convert goes back to per-character output.
        if (builder == null) {
            dictList = null;
            dict = null;
            filter = null;
            return;
        }

        // A builder that never received a dictionary is not ready, and init then leaves the
        // previous state unchanged.
        if (!builder.isReady()) {
            return;
        }

        dictList = Collections.unmodifiableList(builder.getDicts());
        dict = DictBuilder.buildDict(builder.getDicts());
        filter = builder.getFilter();
    }

    /**
     * 将输入的单个汉字转换为对应的拼音
     */
    public static String toPinyin(char c) {

        if (isChinese(c)) {
            if (c == '\u3007') {
                return "LING";
            }

            int i = pinyinCode(c);
            return PinyinData.PINYIN_TABLE[i];
        } else {
            return String.valueOf(c);
        }
    }

    /**
     * 判读是否是汉字
     */
    public static boolean isChinese(char c) {
        // The && check means pinyinCode runs only within U+4E00..U+9FA5, and a code of 0 counts as
        // not Chinese.
        return '\u4E00' <= c && c <= '\u9FA5' && pinyinCode(c) > 0 || '\u3007' == c;
    }

    public static final class Builder {
        List<PinyinDict> dicts;
        TokenFilter filter;

        public Builder addDict(PinyinDict dict) {
            // Null and duplicate dictionaries are ignored.
            if (dict == null) {
                return this;
            }

            if (dicts == null) {
                dicts = new ArrayList<PinyinDict>();
                dicts.add(dict);
            } else if (!dicts.contains(dict)) {
                dicts.add(dict);
            }

            return this;
        }

        /**
         * builder() passes null here, so dicts stays null until addDict; the filter defaults to
         * OverlapFilter.
         */
        private Builder(List<PinyinDict> dicts) {
            if (dicts != null) {
                this.dicts = new ArrayList<PinyinDict>(dicts);
            }
            filter = new OverlapFilter();
        }

        List<PinyinDict> getDicts() {
            return dicts;
        }

        TokenFilter getFilter() {
            return filter;
        }

        boolean isReady() {
            return getDicts() != null && getFilter() != null;
        }
    }

    public static Builder builder() {
        return new Builder(null);
    }

    public static String convert(String originStringValue, String split) {
        return PinyinHelper.convert(originStringValue, dict, dictList, split, filter);
    }
}
