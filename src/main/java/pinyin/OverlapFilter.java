/*
 * Drops dictionary matches that overlap an earlier kept one. After sorting by start, longer first
 * on ties, the longest match at each start is kept. Any later match starting or ending at or
 * before the last kept end is removed. Null input returns null.
 */
package pinyin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.ahocorasick.trie.Emit;

final class OverlapFilter implements TokenFilter {
  static final PinyinHelper.SpanComparator spanOrder =
      new PinyinHelper.SpanComparator();

  @Override
  public List<Emit> filter(Collection<Emit> tokens) {
    if (tokens == null) {
      return null;
    }

    List<Emit> list = new ArrayList<Emit>(tokens);
    Collections.sort(list, spanOrder);
    int maxPos = -1;
    Set<Emit> removeItems = new TreeSet<Emit>();
    for (Emit item : list) {
      if (item.getStart() <= maxPos || item.getEnd() <= maxPos) {
        removeItems.add(item);
      } else {
        maxPos = item.getEnd();
      }
    }

    list.removeAll(removeItems);

    return list;
  }
}
