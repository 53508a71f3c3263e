/*
 * Contract for pruning trie matches before pinyin conversion.
 */
package pinyin;

import java.util.Collection;
import java.util.List;

import org.ahocorasick.trie.Emit;

interface TokenFilter {
  List<Emit> filter(Collection<Emit> tokens);
}
