package pinyin;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The pinyin table and the 9-bit codes of U+4E00..U+9FA5, filled at class init from TinyPinyin's
 * public Pinyin.toPinyin(char). Code 0 means no pinyin; any other code indexes PINYIN_TABLE.
 */
final class PinyinData {

    static final int MIN_VALUE = 0x4E00;
    static final int MAX_VALUE = 0x9FA5;

    static final int[] BIT_MASKS = {1, 2, 4, 8, 16, 32, 64, 128};

    static final String[] PINYIN_TABLE;

    private static final Map<String, Integer> CODE_OF = new HashMap<String, Integer>();

    static {
        TreeSet<String> pinyins = new TreeSet<String>();
        for (char c = MIN_VALUE; c <= MAX_VALUE; c++) {
            if (com.github.promeg.pinyinhelper.Pinyin.isChinese(c)) {
                pinyins.add(com.github.promeg.pinyinhelper.Pinyin.toPinyin(c));
            }
        }
        PINYIN_TABLE = new String[pinyins.size() + 1];
        PINYIN_TABLE[0] = "";
        int code = 1;
        for (String pinyin : pinyins) {
            PINYIN_TABLE[code] = pinyin;
            CODE_OF.put(pinyin, code);
            code++;
        }
    }

    private PinyinData() {
    }

    /**
     * Writes the codes of the chars from U+4E00 + offset on, one per CODES slot: the low 8 bits into
     * codes[i] and the ninth bit as BIT_MASKS[i % 8] of padding[i / 8], as Pinyin.readEntry reads
     * them. Slots past U+9FA5 keep code 0.
     */
    static void fill(int offset, byte[] padding, byte[] codes) {
        for (int i = 0; i < codes.length && MIN_VALUE + offset + i <= MAX_VALUE; i++) {
            char c = (char) (MIN_VALUE + offset + i);
            if (!com.github.promeg.pinyinhelper.Pinyin.isChinese(c)) {
                continue;
            }
            int code = CODE_OF.get(com.github.promeg.pinyinhelper.Pinyin.toPinyin(c));
            codes[i] = (byte) (code & 0xff);
            if ((code & 0x100) != 0) {
                padding[i / 8] |= BIT_MASKS[i % 8];
            }
        }
    }
}
