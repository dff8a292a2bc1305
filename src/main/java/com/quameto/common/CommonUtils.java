/*
 * Static helpers for emptiness checks, phone, password and name validation, formatting second
 * counts as text, exam time limits, and looking up display strings by index. Validation works
 * either through anchored regular expressions or, for isValidPhoneNumber, by parsing the input as
 * a long and checking the digits. The lookup methods share one pattern: each loads a string array
 * from the given Context's resources into a static field on first use and then indexes that cached
 * array. Later calls therefore ignore which Context they receive, and an index outside the array
 * throws ArrayIndexOutOfBoundsException.
 */
package com.quameto.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.quameto.zgz.R;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 将所有逗号替换为全角空格
     */
    public static String fullWidthCommas(String data) {
        // Only ASCII commas change, each to U+3000, the ideographic space; full-width commas stay
        // as they are, and null or empty input yields an empty string rather than null.
        return TextUtils.isEmpty(data) ? "" : data.replace(",", "　");
    }

    /**
     * 判断对象是否为空
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean isEmptyObject(Object data) {
        // Checks run in a fixed order: CharSequence, Collection, Map, then array; any other
        // non-null object, such as an Integer holding 0, counts as non-empty.
        if (data == null) {
            return true;
        } else if (data instanceof CharSequence) {
            return ((CharSequence) data).length() == 0;
        } else if (data instanceof Collection) {
            Collection collection = (Collection) data;
            return collection.isEmpty();
        } else if (data instanceof Map) {
            Map map = (Map) data;
            return map.isEmpty();
        } else if (data.getClass().isArray()) {
            // Array.getLength also handles primitive arrays, so new int[0] counts as empty.
            return Array.getLength(data) == 0;
        }

        return false;
    }

    /**
     * 检查字符串是否为空或null字符串
     */
    @SuppressLint("DefaultLocale")
    public static boolean isNullOrNullString(String aInput) {
        // The comparison is case-insensitive, so "NULL" and "Null" are treated like null and "".
        return (aInput == null || aInput.length() == 0 || "null".compareTo(aInput.toLowerCase()) == 0 ? true
                : false);
    }

    public static boolean isNotNullOrEmpty(String aInput) {
        return !isNullOrNullString(aInput);
    }

    /**
     * 判断是否为两到六个字的姓名
     */
    public static boolean isShortName(String temp) {
        boolean flag = false;
        // The length check dereferences temp, so null throws; a string outside 2 to 6 characters
        // returns false without calling ChineseUtils.
        if (temp.length() <= 6 && temp.length() >= 2) {
            flag = ChineseUtils.isChineseName(temp);
        }
        return flag;
    }

    /**
     * 方法描述：获取xx分xx秒
     *
     * @param seconds 总秒数
     */
    public static String formatMinSec(int seconds) {
        // For 125 seconds, 125 / 60 = 2 and 125 % 60 = 5, giving "2分5秒"; neither part is
        // zero-padded.
        int min = seconds / 60;
        int sec = seconds % 60;
        return min + "分" + sec + "秒";
    }

    /**
     * 方法描述：获取4位数xx:xx
     *
     * @param seconds 总秒数
     */
    public static String formatClock(int seconds) {
        String formated = "";
        // Each part below 10 gets one leading zero, so 65 gives "01:05"; minutes are not capped,
        // so 6000 gives "100:00".
        int min = seconds / 60;
        int sec = seconds % 60;
        if (min > 9)
            formated += min;
        else
            formated = formated + "0" + min;
        formated += ":";
        if (sec > 9)
            formated += sec;
        else
            formated = formated + "0" + sec;
        return formated;
    }

    /**
     * 获取模拟测试用时
     */
    public static int getExamTimeLimit(int carType, int sub) {
        // Starts at 2700 seconds. Sub 1 keeps 2700 except carType 3, which gets 1800. Sub 4 gets
        // 1800 for any carType, and every other sub returns 0.
        int timeLimit = 45 * 60;
        if (sub == 1) {
            switch (carType) {
                case 3:
                    timeLimit = 30 * 60;
                    break;
                default:
                    break;
            }
        } else if (sub == 4) {
            timeLimit = 30 * 60;
        } else {
            timeLimit = 0;
        }
        return timeLimit;
    }

    private static String[] examResultTitles;
    /**
     * 获取答题结果title
     *
     * @param score   实际得分
     * @param level   合格标准
     */
    public static String getExamResultTitle(Context context, int score, int level) {
        int stdScore = CommonConstants.getScoreThreshold(level);
        if (examResultTitles == null) {
            // Cached on the first call; the array needs at least six entries because the branch
            // for levels below 4 indexes up to 5.
            examResultTitles = context.getResources().getStringArray(R.array.exam_result_title);
        }
        String title = "";
        // From level 4 up, only three titles apply, chosen by whether the score is above, below or
        // equal to the threshold.
        if (level >= 4) {
            int failedScore = CommonConstants.getScoreThreshold(level);
            if (score > failedScore) {
                title = examResultTitles[2];
            } else if (score < failedScore) {
                title = examResultTitles[0];
            } else {
                title = examResultTitles[1];
            }
        } else {
            // The fixed bands are tested before stdScore, so a score of 93 yields index 3 whatever
            // getScoreThreshold returns; only scores of 91 or below are compared with the
            // threshold.
            if (score == 100) {
                title = examResultTitles[5];
            } else if (score > 94) {
                title = examResultTitles[4];
            } else if (score > 91) {
                title = examResultTitles[3];
            } else if (score > stdScore) {
                title = examResultTitles[2];
            } else if (score == stdScore) {
                title = examResultTitles[1];
            } else {
                title = examResultTitles[0];
            }
        }
        return title;
    }

    private static String[] simuTitle1;
    private static String[] simuTitle4;

    public static final String getSimuTitle(Context context, int carType, int finish) {
        String title = "";
        // A carType other than 1 or 4 returns "" without touching resources; finish is used
        // directly as the array index.
        switch (carType) {
            case 1:
                if (simuTitle1 == null) {
                    simuTitle1 = context.getResources().getStringArray(R.array.simu_title_1);
                }
                title = simuTitle1[finish];
                break;
            case 4:
                if (simuTitle4 == null) {
                    simuTitle4 = context.getResources().getStringArray(R.array.simu_title_4);
                }
                title = simuTitle4[finish];
                break;
        }
        return title;
    }

    private static String[] simuTitleType;

    public static final String getSimuTitleType(Context context, int sub_id) {
        if (simuTitleType == null) {
            simuTitleType = context.getResources().getStringArray(R.array.simu_title_type);
        }
        return simuTitleType[sub_id];
    }

    private static String[] simuInfo1;
    private static String[] simuInfo4;

    public static final String getSimuInfo(Context context, int carType, int finish) {
        String info = "";
        // Same shape as getSimuTitle but with the info arrays: carType 1 or 4 selects an array,
        // and anything else yields "".
        switch (carType) {
            case 1:
                if (simuInfo1 == null) {
                    simuInfo1 = context.getResources().getStringArray(R.array.simu_info1);
                }
                info = simuInfo1[finish];
                break;
            case 4:
                if (simuInfo4 == null) {
                    simuInfo4 = context.getResources().getStringArray(R.array.simu_info4);
                }
                info = simuInfo4[finish];
                break;
        }
        return info;
    }

    private static String[] lightVoiceTitles;
    private static String[] voiceVoiceTitles;

    public static final String getLightVoiceTitle(Context context, int position, int index) {
        String info = "";
        // Position 1 reads the light array and 2 the voice array; any other position returns "".
        switch (position) {
            case 1:
                if (lightVoiceTitles == null) {
                    lightVoiceTitles = context.getResources().getStringArray(R.array.light_voice_title);
                }
                info = lightVoiceTitles[index];
                break;
            case 2:
                if (voiceVoiceTitles == null) {
                    voiceVoiceTitles = context.getResources().getStringArray(R.array.voice_voice_title);
                }
                info = voiceVoiceTitles[index];
                break;
        }
        return info;
    }

    private static String[] carTypeTitles;

    public static final String getCarTypeTitle(Context context, int crtype) {
        if (carTypeTitles == null) {
            carTypeTitles = context.getResources().getStringArray(R.array.car_type_title);
        }
        return carTypeTitles[crtype];
    }

    /**
     * 判断是否为手机号码
     */
    public static boolean isMobileNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // Accepts 13x, 145 or 147, 15x except 154, 170 or 176 to 178, or 18x, followed by eight
        // digits, so the number has exactly 11 digits.
        String p = "^((13[0-9])|(14[57])|(15[^4])|(17[06-8])|(18[0-9]))[0-9]{8}$";
        return Pattern.matches(p, mobiles);
    }

    /**
     * 是否为数字
     */
    public static boolean isNumeric(String str) {
        try {
            // Trims the input and parses it in base 10, so " 123 " and "-5" pass and values
            // outside the long range fail; null throws NullPointerException from trim.
            Long.parseLong(str.trim(), 10);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 判断手机号码是否合理
     */
    public static boolean isValidPhoneNumber(String mobiles) {
        if (mobiles == null || mobiles.length() == 0) {
            return false;
        }
        mobiles = mobiles.trim();
        if (!CommonUtils.isNumeric(mobiles)) {
            return false;
        }

        long phoneNumber = 0;
        try {
            // Parsing drops leading zeros and keeps the sign, so the string rebuilt below can
            // differ from the input: "013800000000" becomes 13800000000, and a negative number
            // starts with '-' and fails.
            phoneNumber = Long.parseLong(mobiles);
        } catch (NumberFormatException e) {
            // This shouldn't happen as CommonUtils.isNumeric() took care of it already
        }

        if (phoneNumber == 0) {
            return false;
        }
        final String phoneNumberStr = String.valueOf(phoneNumber);
        // "13800000000" has 11 digits, starts with '1' and its second digit is '3', so it returns
        // true; "12345678901" fails on its second digit.
        if (phoneNumberStr.length() != 11 || phoneNumberStr.charAt(0) != '1'
                || phoneNumberStr.charAt(1) == '2') {
            return false;
        }
        return true;
    }


    /**
     * 判断指定的字符串是否为英文、数字以及英文数字组合
     */
    public static boolean isAlphanumeric(String str) {
        Pattern pattern = Pattern
                .compile("^[A-Za-z0-9]+$");
        // Needs at least one ASCII letter or digit, so the empty string fails and null throws.
        return pattern.matcher(str).matches();
    }

    /**
     * 简单的手机号验证
     */
    public static boolean isMobileNumberSimple(String mobileNumbers) {
        Pattern pattern = Pattern
                .compile("^1[34578][0-9]{9}$");
        // Looser than isMobileNumber: a '1', then one of 3, 4, 5, 7 or 8, then any nine digits.
        return pattern.matcher(mobileNumbers).matches();
    }

    /**
     * 判断是否所有字符为汉字或英文（a-z或A-Z）
     */
    public static boolean isLetterOrChinese(String str) {
        // U+4E00 to U+9FA5 is the basic CJK ideograph block; digits, spaces, punctuation and the
        // empty string all fail.
        Pattern pattern = Pattern.compile("^[a-zA-Z\\u4E00-\\u9FA5]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否所有字符为汉字或英文或数字（a-z或A-Z）
     */
    public static boolean isLetterDigitOrChinese(String str) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\u4E00-\\u9FA5]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * 字符串是否为空（null或长度为0）
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 登录用的手机号校验
     */
    public static boolean isValidPhone(String phone) {
        // Uses the numeric check in isValidPhoneNumber, not the regular expression in
        // isMobileNumber.
        return isValidPhoneNumber(phone);
    }

    /**
     * 登录密码校验：只能是英文、数字或其组合
     */
    public static boolean isValidPassword(String password) {
        // The emptiness test comes first, so null returns false instead of reaching
        // isAlphanumeric.
        return !TextUtils.isEmpty(password) && isAlphanumeric(password);
    }
}
