package circleutil;

import pinyin.Pinyin;

/**
 * Pinyin of a text, syllables joined without a separator; characters without pinyin stay as they are.
 */
public class PinyinUtils {

    public static String toPinyin(String text) {
        return Pinyin.convert(text, "");
    }
}
