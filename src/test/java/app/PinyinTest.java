/*
 * Tests the pinyin conversion with no dictionary and then with a dictionary added at
 * initialisation. The second test changes the converter's static setup, so it resets it with
 * Pinyin.init(null) in a finally block; the last assertion, and any later test, then sees plain
 * per-character readings again.
 */
package app;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import circleutil.PinyinUtils;
import pinyin.Pinyin;
import pinyin.PinyinDict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PinyinTest {

    // Per character, over all three code tables (U+4E00.., U+6B58.., U+84B0..)
    @Test
    public void charactersAndTextWithoutDictionaries() {
        assertEquals("WO", Pinyin.toPinyin('我'));
        assertEquals("AI", Pinyin.toPinyin('爱'));
        assertEquals("ZHONG", Pinyin.toPinyin('中'));
        assertEquals("LAN", Pinyin.toPinyin('蓝'));
        assertEquals("LING", Pinyin.toPinyin('\u3007'));
        assertEquals("a", Pinyin.toPinyin('a'));
        assertTrue(Pinyin.isChinese('蓝') && Pinyin.isChinese('\u3007'));
        assertFalse(Pinyin.isChinese('a') || Pinyin.isChinese('\u9FA6') || Pinyin.isChinese('。'));
        assertEquals("WO-AI-a-LAN", Pinyin.convert("我爱a蓝", "-"));
        // the contact sections' letters
        assertEquals("ZHANGWEI", PinyinUtils.toPinyin("张伟"));
    }

    // With a dictionary, the longest overlapping word wins
    @Test
    public void dictionaryWordsThroughTheTrie() {
        PinyinDict dict = new PinyinDict() {
            @Override
            public Set<String> words() {
                return new HashSet<>(Arrays.asList("重庆", "重庆市", "市长"));
            }

            @Override
            public String[] toPinyin(String word) {
                return word.equals("重庆") ? new String[]{"chong", "qing"}
                        : word.equals("重庆市") ? new String[]{"chong", "qing", "shi"} : new String[]{"shi", "chang"};
            }
        };
        try {
            Pinyin.init(Pinyin.builder().addDict(dict));
            // Traced: 重庆市 is taken whole, which leaves 长 alone as ZHANG; the comma passes through
            // as its own part, and the second 市长, which nothing overlaps, gives SHI-CHANG. The
            // dictionary's lowercase readings come back in capitals.
            assertEquals("CHONG-QING-SHI-ZHANG-,-SHI-CHANG", Pinyin.convert("重庆市长,市长", "-"));
        } finally {
            Pinyin.init(null);
        }
        // After the reset, 重庆 is read character by character, so 重 gives ZHONG rather than the
        // dictionary's CHONG.
        assertEquals("ZHONG-QING", Pinyin.convert("重庆", "-"));
    }
}
