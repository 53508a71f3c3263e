package pinyin;

/**
 * Codes of the chars U+4E00 + 0 onwards (7000 slots), filled from PinyinData at class init.
 */
final class PinyinCode1 {

    static final byte[] PADDING = new byte[875];
    static final byte[] CODES = new byte[7000];

    static {
        PinyinData.fill(0, PADDING, CODES);
    }

    private PinyinCode1() {
    }
}
