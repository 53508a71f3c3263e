package pinyin;

import java.util.Set;

/**
 * A word dictionary for convert: the words it knows and the pinyin of each, one per character.
 */
public interface PinyinDict {

    Set<String> words();

    String[] toPinyin(String word);
}
