package com.sylario.app.base.util;

/**
 * Tells whether a text holds Chinese characters, so that callers can shorten it by the right
 * number of characters.
 */
public class CheckChineseOrEnglish {

    private CheckChineseOrEnglish() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * @return "chinese" when the text holds at least one CJK character, else "english"
     */
    public static String checkString(String str) {
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
                if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                        || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                        || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                        || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                        || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                    return "chinese";
                }
            }
        }
        return "english";
    }
}
