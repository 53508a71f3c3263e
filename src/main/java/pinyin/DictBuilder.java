/*
 * Merges every dictionary's words into one sorted set without duplicates and builds an
 * Aho-Corasick trie of them; returns null when the list is null or yields no words.
 */
package pinyin;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.ahocorasick.trie.Trie;

final class DictBuilder {
  static Trie buildDict(List<PinyinDict> dicts) {
    Set<String> items = new TreeSet<String>();
    Trie.TrieBuilder builder = Trie.builder();
    if (dicts != null) {
      for (PinyinDict dict : dicts) {
        if (dict != null && dict.words() != null) {
          items.addAll(dict.words());
        }
      }
      if (items.size() > 0) {
        for (String item : items) {
          builder.addKeyword(item);
        }

        return builder.build();
      }
    }
    return null;
  }
}
