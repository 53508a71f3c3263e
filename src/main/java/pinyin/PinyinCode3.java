package pinyin;

/**
 * Codes of the chars U+4E00 + 14000 onwards (7000 slots), filled from PinyinData at class init.
 */
final class PinyinCode3 {

    static final byte[] PADDING = new byte[875];
    static final byte[] CODES = new byte[7000];

    static {
        PinyinData.fill(14000, PADDING, CODES);
    }

    private PinyinCode3() {
    }
}
