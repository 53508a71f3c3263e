/*
 * Turns a string into pinyin pieces joined by split, using dictionary phrases found by the trie
 * where possible and per-character lookup elsewhere.
 */
package pinyin;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ahocorasick.trie.Emit;
import org.ahocorasick.trie.Trie;

final class PinyinHelper {
  static final SpanComparator spanOrder = new SpanComparator();

  /**
   * Returns the pinyin from the first dictionary that lists the word; throws
   * IllegalArgumentException if none does.
   */
  static String[] lookupPinyin(String sentence, List<PinyinDict> dicts) {
    if (dicts != null) {
      for (PinyinDict dict : dicts) {
        if (dict != null && dict.words() != null) {
          if (dict.words().contains(sentence)) {
            return dict.toPinyin(sentence);
          }
        }
      }
    }
    throw new IllegalArgumentException("No pinyin dict contains word: " + sentence);
  }

  /**
   * Orders matches by start position and, at equal starts, puts the longer match first.
   */
  final static class SpanComparator implements Comparator<Emit> {

    @Override
    public int compare(Emit o1, Emit o2) {
      int rtn;
      if (o1.getStart() == o2.getStart()) {
        if (o1.size() < o2.size()) {
          rtn = 1;
        } else if (o1.size() == o2.size()) {
          rtn = 0;
        } else {
          rtn = -1;
        }

        return rtn;
      }

      if (o1.getStart() < o2.getStart()) {
        rtn = -1;
      } else if (o1.getStart() == o2.getStart()) {
        rtn = 0;
      } else {
        rtn = 1;
      }

      return rtn;
    }
  }

  static String convert(String originStringValue, Trie dict, List<PinyinDict> dicts, String split,
                        TokenFilter filter) {
    // Null or empty input is returned unchanged.
    if (originStringValue == null || originStringValue.length() == 0) {
      return originStringValue;
    }

    if (dict == null || filter == null) {
      // 没有词典或过滤器时，逐字转换
      StringBuffer pinyinStrBuf = new StringBuffer();
      for (int index = 0; index < originStringValue.length(); index++) {
        pinyinStrBuf.append(Pinyin.toPinyin(originStringValue.charAt(index)));
        if (index != originStringValue.length() - 1) {
          pinyinStrBuf.append(split);
        }
      }

      return pinyinStrBuf.toString();
    }

    // The filtered matches are sorted again so that the walk below meets them in start order.
    List<Emit> items = filter.filter(dict.parseText(originStringValue));
    Collections.sort(items, spanOrder);

    StringBuffer pinyinStrBuf = new StringBuffer();
    int originPos = 0;
    int listPos = 0;
    while (originPos < originStringValue.length()) {
      // Example for length 4 with one match at positions 1..2: char 0, split, the two phrase
      // syllables joined by split, split, char 3. Phrase syllables are upper-cased, and
      // per-character results are used as returned.
      if (listPos < items.size() && originPos == items.get(listPos).getStart()) {
        String[] pinyins = lookupPinyin(items.get(listPos).getKeyword(), dicts);
        for (int index = 0; index < pinyins.length; index++) {
          pinyinStrBuf.append(pinyins[index].toUpperCase());
          if (index != pinyins.length - 1) {
            pinyinStrBuf.append(split);
          }
        }
        originPos += items.get(listPos).size();
        listPos++;
      } else {
        pinyinStrBuf.append(Pinyin.toPinyin(originStringValue.charAt(originPos)));
        originPos++;
      }
      // A separator follows every piece except the last, so the result never ends with split.
      if (originPos != originStringValue.length()) {
        pinyinStrBuf.append(split);
      }
    }

    return pinyinStrBuf.toString();
  }
}
