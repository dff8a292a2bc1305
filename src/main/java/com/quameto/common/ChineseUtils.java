package com.quameto.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks on Chinese text: the common CJK ideographs U+4E00 to U+9FA5.
 */
public class ChineseUtils {

    private static final Pattern CHINESE = Pattern.compile("^[\\u4E00-\\u9FA5]+$");

    /** A name of ideographs; parts of a transcribed name may be joined by a middle dot. */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4E00-\\u9FA5]+([·•][\\u4E00-\\u9FA5]+)*$");

    /**
     * Whether every character is a Chinese ideograph. Null or empty input gives false.
     */
    public static boolean isChinese(String str) {
        return !TextUtils.isEmpty(str) && CHINESE.matcher(str).matches();
    }

    /**
     * Whether the text is a Chinese personal name. Null or empty input gives false.
     */
    public static boolean isChineseName(String name) {
        return !TextUtils.isEmpty(name) && CHINESE_NAME.matcher(name).matches();
    }
}
