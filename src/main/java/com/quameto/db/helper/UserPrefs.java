/*
 * Keeps the signed-in user's profile, location, exam settings, banner versions, tip flags and
 * counters in one private SharedPreferences file named "user_info", through static methods that
 * mostly use the shared static handle prefs; getCarType and isFirstHomeInt open the same file
 * through the given context instead. Writes go through apply(), except setExerciseAnalysis, which
 * uses commit(). saveLoginUser spreads a login record across many single-key setters, and
 * clearUserInfo resets most of them. Some keys are built at call time: suffixed with the version
 * name so flags restart per release, prefixed with the account token for coin data, or joined from
 * ids with "&".
 */
package com.quameto.db.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quameto.App;
import com.quameto.bean.api.ApiSaiboStudentInfo;
import com.quameto.bean.login.LoginUserInfo;
import com.quameto.common.CommonUtils2;
import com.quameto.common.CookieUtils;
import com.quameto.common.FileUtils;
import com.quameto.common.Logger;
import com.quameto.common.VersionUtils;
import com.quameto.common.account.AccountManager;

import java.util.Set;

/**
 * 用户信息（user_info）的 SharedPreferences 存取
 */
public class UserPrefs {

    /**
     * Any latitude containing "E" or "e", such as a double printed in scientific notation like
     * "1.5E-4", is stored as "0" instead of the given text. A null latitude throws
     * NullPointerException at contains before anything is written. The value is kept as a string,
     * and getLatitude returns "" until the first store.
     */
    public static void setLatitude(Context context, String latitude) {
        if (latitude.contains("E") || latitude.contains("e")) {
            latitude = "0";
        }
        prefs.edit().putString("latitude", latitude).apply();
    }

    public static String getLatitude(Context context) {
        return prefs.getString("latitude", "");
    }

    /**
     * Same rule as setLatitude: a value with "E" or "e" in it is stored as "0", and a null value
     * throws at contains.
     */
    public static void setLongitude(Context context, String longitude) {
        if (longitude.contains("E") || longitude.contains("e")) {
            longitude = "0";
        }
        prefs.edit().putString("longitude", longitude).apply();
    }

    /**
     * Falls back to the nickname whenever getRealName yields null. getRealName returns null for an
     * empty real name and already substitutes the nickname when no real-name entry exists, so both
     * an absent and an empty real name end in getName, which may itself be "".
     */
    public static String getDisplayName(Context context) {
        String realName = getRealName(context);
        if (TextUtils.isEmpty(realName))
            return getName(context);
        else
            return realName;
    }

    public static String getLongitude(Context context) {
        return prefs.getString("longitude", "");
    }

    /**
     * Writes "kemu_type" as given, with no range check.
     */
    public static void setKemuType(Context context, int kemuType) {
        prefs.edit().putInt("kemu_type", kemuType).apply();
    }

    /**
     * Opened once when the class is initialised, from the application instance rather than any
     * caller's context. App.getInstance() must therefore return a usable instance before any
     * member of this class is first touched, or class initialisation fails.
     */
    private static SharedPreferences prefs = App.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);

    /**
     * Returns the constant 1 without reading "kemu_type", so a value written by setKemuType does
     * not change this result.
     */
    public static int getDefaultKemuType(Context context) {
        return 1;
    }

    public static void setExamTab(Context context, int tab) {
        prefs.edit().putInt("exam_tab", tab).apply();
    }

    /**
     * Defaults to tab 1 until setExamTab has stored a value.
     */
    public static int getExamTab(Context context) {
        return prefs.getInt("exam_tab", 1);
    }

    /**
     * Read-modify-write: reads the count for the current version name through getAppOpenCount and
     * stores it plus one under the same version-suffixed key. Because the key includes the version
     * name, a new app version starts again from 0, and counts from earlier versions stay in the
     * file unread. Two calls racing on different threads can both read the same count.
     */
    public static void incrementAppOpenCount(Context context) {
        prefs.edit().putInt("app_open_count" + VersionUtils.getVersionName(context), getAppOpenCount(context) + 1).apply();
    }

    public static int getAppOpenCount(Context context) {
        return prefs.getInt("app_open_count" + VersionUtils.getVersionName(context), 0);
    }

    /**
     * Per-version flag, false until setDiscussClosed runs under the same version name; a new
     * version name reads false again.
     */
    public static boolean isDiscussClosed(Context context) {
        return prefs.getBoolean("discuss_close" + VersionUtils.getVersionName(context), false);
    }

    /**
     * Only ever stores true, so within one version name the closed state is one-way through these
     * methods.
     */
    public static void setDiscussClosed(Context context) {
        prefs.edit().putBoolean("discuss_close" + VersionUtils.getVersionName(context), true).apply();
    }

    /**
     * Stores false under a version-suffixed "first_in_main" key, so the mark only holds for the
     * current version name.
     */
    public static void setNotFirstInMain(Context context) {
        prefs.edit().putBoolean("first_in_main" + VersionUtils.getVersionName(context), false).apply();
    }

    public static String getName(Context context) {
        return prefs.getString("name", "");
    }

    public static void setName(Context context, String name) {
        prefs.edit().putString("name", name).apply();
    }

    /**
     * Generic integer access over the same file as every fixed key above, defaulting to 0. If the
     * key holds a value of another type, SharedPreferences.getInt throws ClassCastException.
     */
    public static int getIntByKey(Context context, String key) {
        return prefs.getInt(key, 0);
    }

    public static void setIntByKey(Context context, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Appends "_singcnt" to the caller's key, so "abc" is read as "abc_singcnt"; setSingleCount
     * applies the same suffix, and the pair must be used together to hit the same entry.
     */
    public static int getSingleCount(Context context, String key) {
        key += "_singcnt";
        return prefs.getInt(key, 0);
    }

    public static void setSingleCount(Context context, String key, int value) {
        key += "_singcnt";
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Reads the same "exercise_move" entry as isExerciseMoveOn, with the same default of true.
     */
    public static boolean isExerciseMove(Context context) {
        return prefs.getBoolean("exercise_move", true);
    }

    /**
     * False until setSchoolSelected(true); clearSchool writes it back to false.
     */
    public static boolean isSchoolSelected(Context context) {
        return prefs.getBoolean("school_selected", false);
    }

    public static void setSchoolSelected(Context context, boolean isSelected) {
        prefs.edit().putBoolean("school_selected", isSelected).apply();
    }

    public static void setSchoolName(Context context, String schoolName) {
        prefs.edit().putString("school_name", schoolName).apply();
    }

    public static void setSchoolId(Context context, String schoolId) {
        prefs.edit().putString("school_id", schoolId).apply();
    }

    public static String getCityName(Context context) {
        return prefs.getString("city_name", "");
    }

    public static String getSchoolName(Context context) {
        return prefs.getString("school_name", "");
    }

    public static String getSchoolId(Context context) {
        return prefs.getString("school_id", "");
    }

    /**
     * Defaults to 0. saveLoginUser starts from this stored value and keeps it when the login
     * record's sex cannot be parsed.
     */
    public static int getUserSex(Context context) {
        return prefs.getInt("user_sex", 0);
    }

    public static int getUserAge(Context context) {
        return prefs.getInt("user_age", 0);
    }

    public static void setUserAge(Context context, int age) {
        prefs.edit().putInt("user_age", age).apply();
    }

    public static String getUserFace(Context context) {
        return prefs.getString("user_face", "");
    }

    public static void setUserFace(Context context, String face) {
        prefs.edit().putString("user_face", face).apply();
    }

    /**
     * Also written by saveAccessToken, which stores the same "open_id" entry together with the
     * token.
     */
    public static void setOpenId(Context context, String openId) {
        prefs.edit().putString("open_id", openId).apply();
    }

    /**
     * Before storing the id, sets a "userid" cookie with path "/" for two API hosts, so later web
     * requests carry the same id. clearUserInfo calls this with "", which sets both cookies to an
     * empty userid as well.
     */
    public static void setLoginId(Context context, String loginId) {
        CookieUtils.setCookie2(context, "https://api.company.example", "/", "userid", loginId);
        CookieUtils.setCookie2(context, "https://apitest.company.example", "/", "userid", loginId);
        prefs.edit().putString("login_id", loginId).apply();
    }

    /**
     * Does nothing for a null record. Otherwise each field goes through its own setter, each with
     * a separate apply(), so readers on other threads may briefly see a mix of old and new fields.
     * The login id comes from getRealUserCode, while the user code comes from getUsercode, so the
     * two entries can differ.
     */
    public static void saveLoginUser(Context context, LoginUserInfo loginUserInfo) {
        if (loginUserInfo != null) {
            setUserType(context, loginUserInfo.getUsertype());
            setUserCode(context, loginUserInfo.getUsercode());
            setLoginId(context, loginUserInfo.getRealUserCode());
            setName(context, loginUserInfo.getNickname());
            setMobile(context, loginUserInfo.getPhone());
            String userSex = loginUserInfo.getSex();
            // The sex string is parsed as an int. A null, empty or non-numeric value keeps the
            // sex already stored. A parsed value of -1 is stored as 1.
            int sex = getUserSex(context);
            try {
                sex = Integer.valueOf(userSex);
            } catch (NumberFormatException e) {
                // keep the stored value
            }
            if (sex == -1) {
                sex = 1;
            }
            setUserSex(context, sex);
            // Face, age and real name are copied as given; an empty real name later reads as null
            // through getRealName.
            setUserFace(context, loginUserInfo.getFace());
            setUserAge(context, loginUserInfo.getAge());
            setRealName(context, loginUserInfo.getName());
            // The login time is the device clock at the moment of saving, in milliseconds, not a
            // value from the login record.
            setLoginTime(context, System.currentTimeMillis());

            // The expiry, publish flag and jlid are copied straight from the record; no conversion
            // or check is done here.
            setExpireTime(context, loginUserInfo.getExpireTime());
            setIsPublish(context, loginUserInfo.getIsfabu());
            setJlid(context, loginUserInfo.getJlid());
            // The pincode setter takes no context and writes "user_pincode", which clearUserInfo
            // does not reset.
            setPincode(loginUserInfo.getPincode());
        }
    }

    public static String getPincode() {
        return prefs.getString("user_pincode", "");
    }

    public static void setPincode(String s) {
        prefs.edit().putString("user_pincode", s).apply();
    }

    /**
     * Defaults to ""; setLoginType is the only writer here, and clearUserInfo leaves this entry as
     * it is.
     */
    public static String getLoginType() {
        return prefs.getString("user_login_type", "");
    }

    public static void setLoginType(Context context, String type) {
        prefs.edit().putString("user_login_type", type).apply();
    }

    public static void setJlid(Context context, long jlid) {
        prefs.edit().putLong("user_jlid", jlid).apply();
    }

    /**
     * Defaults to -1 when never written, but clearUserInfo stores 0, so after a clear this returns
     * 0 rather than -1.
     */
    public static long getJlid(Context context) {
        return prefs.getLong("user_jlid", -1);
    }

    public static void setIsPublish(Context context, long ispublish) {
        prefs.edit().putLong("user_is_publish", ispublish).apply();
    }

    /**
     * Defaults to -1, and clearUserInfo also writes -1, so a cleared and a never-set state read
     * the same.
     */
    public static long getIsPublish(Context context) {
        return prefs.getLong("user_is_publish", -1);
    }

    public static void setUserType(Context context, int state) {
        prefs.edit().putInt("user_type", state).apply();
    }

    /**
     * Defaults to -1; clearUserInfo writes -1 back, matching the never-set state.
     */
    public static int getUserType(Context context) {
        return prefs.getInt("user_type", -1);
    }

    public static void setLoginTime(Context context, long loginTime) {
        prefs.edit().putLong("user_login_time", loginTime).apply();
    }

    public static void setExpireTime(Context context, long expiredTime) {
        prefs.edit().putLong("user_expire_time", expiredTime).apply();
    }

    /**
     * Defaults to 0, which is also what clearUserInfo stores.
     */
    public static long getExpireTime(Context context) {
        return prefs.getLong("user_expire_time", 0L);
    }

    public static long getLoginTime(Context context) {
        return prefs.getLong("user_login_time", 0);
    }

    public static void setUserCode(Context context, String userCode) {
        prefs.edit().putString("user_code", userCode).apply();
    }

    public static String getUserCode(Context context) {
        return prefs.getString("user_code", "");
    }

    public static String getLoginId(Context context) {
        return prefs.getString("login_id", "");
    }

    /**
     * Resets the login fields one setter at a time. The face becomes "f0" rather than "", jlid
     * becomes 0 rather than its -1 default, and the login id reset also blanks the "userid"
     * cookies. The user code, sex, age, pincode, login type, access token and "expires_in" are
     * left untouched. Because the real name is stored as "" rather than removed, getRealName
     * returns null afterwards instead of falling back to the nickname.
     */
    public static void clearUserInfo(Context context) {
        setMobile(context, "");
        setOpenId(context, "");
        setLoginId(context, "");
        setRealName(context, "");
        setName(context, "");
        setUserFace(context, "f0");
        setLoginTime(context, 0);
        setExpireTime(context, 0);
        setIsPublish(context, -1);
        setUserType(context, -1);
        setJlid(context, 0);
        setVipValidStatus(context, 0);
    }

    /**
     * The key is the prefix plus the index in decimal, so ("tab", 3) writes "tab3".
     * getBoolByKeyIndex builds the same key string but defaults to true, while
     * getBooleanByKeyIndex defaults to false, so an absent entry reads differently depending on
     * which getter is used.
     */
    public static void setBooleanByKeyIndex(Context context, String key, int index,
            boolean flag) {
        prefs.edit().putBoolean(key + String.valueOf(index), flag).apply();
    }

    public static boolean getBooleanByKeyIndex(Context context, String key, int index) {
        return prefs.getBoolean(key + String.valueOf(index), false);
    }

    /**
     * Writes the "title" entry; setTitleValue writes the same entry.
     */
    public static void setTitle(Context context, String title) {
        prefs.edit().putString("title", title).apply();
    }

    public static void setTitleValue(Context context, String value) {
        prefs.edit().putString("title", value).apply();
    }

    /**
     * Types 9 and above are ignored completely, with neither entry written; any lower value,
     * including a negative one, is stored and also marks the car type as selected, through two
     * separate edits.
     */
    public static void setCarType(Context context, int type) {
        if (type < 9) {
            prefs.edit().putInt("car_type", type).apply();
            prefs.edit().putBoolean("car_type_selected", true).apply();
        }
    }

    /**
     * Reads through the caller's context rather than prefs, but it is the same "user_info" file,
     * so it sees the same data. Returns 4 when no car type has been stored.
     */
    public static int getCarType(Context context) {
        int carType = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("car_type", 4);
        return carType;

    }

    public static void markCarTypeSelected(Context context) {
        prefs.edit().putBoolean("car_type_selected", true).apply();
    }

    public static boolean isCarTypeSelected(Context context) {
        return prefs.getBoolean("car_type_selected", false);
    }

    public static boolean isCitySelected(Context context) {
        return prefs.getBoolean("city_selected", false);
    }

    public static String getCityId(Context context) {
        return prefs.getString("city_id", "");
    }

    public static void setCityId(Context context, String cityId) {
        prefs.edit().putString("city_id", cityId).apply();
    }

    /**
     * The nickname is the default only when no "user_realname" entry exists at all. Any empty
     * result, stored or defaulted, is turned into null, so callers must handle null rather than
     * "".
     */
    public static String getRealName(Context context) {
        String realName = prefs.getString("user_realname", getName(context));
        return TextUtils.isEmpty(realName) ? null : realName;
    }

    public static void setRealName(Context context, String realName) {
        prefs.edit().putString("user_realname", realName).apply();
    }

    public static String getMobile(Context context) {
        return prefs.getString("user_mobile", "");
    }

    public static void setMobile(Context context, String mobile) {
        prefs.edit().putString("user_mobile", mobile).apply();
    }

    public static void setCityName(Context context, String cityName) {
        prefs.edit().putString("city_name", cityName).apply();
    }

    public static void setProName(Context context, String proName) {
        prefs.edit().putString("pro_name", proName).apply();
    }

    public static String getProName(Context context) {
        return prefs.getString("pro_name", "");
    }

    public static void setProId(Context context, String proid) {
        prefs.edit().putString("pro_id", proid).apply();
    }

    public static String getProId(Context context) {
        return prefs.getString("pro_id", "");
    }

    public static void setCitySelected(Context context, boolean isSelected) {
        prefs.edit().putBoolean("city_selected", isSelected).apply();
    }

    /**
     * Defaults to true, unlike getBooleanByKeyIndex, which reads the same key shape with a default
     * of false.
     */
    public static boolean getBoolByKeyIndex(Context context, String key, int index) {
        return prefs.getBoolean(key + index, true);
    }

    public static void setBoolByKeyIndex(Context context, String key, int index, boolean value) {
        prefs.edit().putBoolean(key + index, value).apply();
    }

    /**
     * The key lists type first, then id, then item, joined by "&", so id 5, type 2, item 7 becomes
     * "2&5&7" even though the parameters come in a different order. setOrderIndex uses the
     * two-part key "2&5" for the same id and type, so the two do not overlap.
     */
    public static void setIntByTriple(Context context, int id, int type, int item,
            int orderType) {
        prefs.edit().putInt(type + "&" + id + "&" + item, orderType).apply();
    }

    public static int getIntByTriple(Context context, int id, int type, int item) {
        return prefs.getInt(type + "&" + id + "&" + item, 0);
    }

    /**
     * Key form is "specialindex&" + type + "&" + id + "&" + key, so id 5, type 2, key "a" reads
     * "specialindex&2&5&a"; defaults to 0.
     */
    public static int getSpecialIndex(Context context, int id, int type, String key) {
        return prefs.getInt("specialindex&" + type + "&" + id + "&" + key, 0);
    }

    public static void setSpecialIndex(Context context, int id, int type, String key, int index) {
        prefs.edit().putInt("specialindex&" + type + "&" + id + "&" + key, index).apply();
    }

    /**
     * Logs the index, then stores it under type + "&" + id, for example "2&5" for id 5 and type 2.
     */
    public static void setOrderIndex(Context context, int id, int type, int index) {
        Logger.log("com.quameto", "storeOrderIndex>>>>" + index);
        prefs.edit().putInt(type + "&" + id, index).apply();
    }

    /**
     * Reads the same "type&id" key as setOrderIndex, defaulting to 0, and logs the value before
     * returning it.
     */
    public static int getOrderIndex(Context context, int id, int type) {
        int orderIndex = prefs.getInt(type + "&" + id, 0);
        Logger.log("com.quameto", "getOrderIndex>>>>" + orderIndex);
        return orderIndex;
    }

    /**
     * True for each new version name until setFirstIntDone has run under that same version name.
     */
    public static boolean isFirstInt(Context context) {
        return prefs.getBoolean("first_int" + VersionUtils.getVersionName(context), true);
    }

    public static void setFirstIntDone(Context context) {
        prefs.edit().putBoolean("first_int" + VersionUtils.getVersionName(context), false).apply();
    }

    /**
     * Reads through the caller's context rather than prefs, but the same file and the same
     * version-suffixed key that setFirstHomeIntDone writes; defaults to true.
     */
    public static boolean isFirstHomeInt(Context context) {
        SharedPreferences pres = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        boolean homeInt = pres.getBoolean("first_home_int" + VersionUtils.getVersionName(context), true);

        return homeInt;
    }

    public static void setFirstHomeIntDone(Context context) {
        prefs.edit().putBoolean("first_home_int" + VersionUtils.getVersionName(context), false).apply();
    }

    /**
     * Converts the lifetime from seconds to an absolute deadline in milliseconds: an expires of
     * 7200 stores the current time plus 7,200,000. The three entries go in one edit, so they are
     * applied together, and open_id written here replaces any value set by setOpenId.
     */
    public static void saveAccessToken(Context context, String openId,
            String accessToken, long expires) {
        prefs.edit().putString("open_id", openId)
                .putString("access_token", accessToken)
                .putLong("expires_in", System.currentTimeMillis() + expires * 1000).apply();
    }

    public static String getOpenId(Context context) {
        return prefs.getString("open_id", "");
    }

    public static String getAccessToken(Context context) {
        return prefs.getString("access_token", "");
    }

    public static void setUserSex(Context context, int flag) {
        prefs.edit().putInt("user_sex", flag).apply();
    }

    public static void setExerciseMove(Context context, boolean flag) {
        prefs.edit().putBoolean("exercise_move", flag).apply();
    }

    /**
     * Same entry and default as isExerciseMove.
     */
    public static boolean isExerciseMoveOn(Context context) {
        return prefs.getBoolean("exercise_move", true);
    }

    public static void setHomeAdVersion(Context context, String value) {
        prefs.edit().putString("banner_home_ad_version", value).apply();
    }

    public static String getHomeAdVersion(Context context) {
        return prefs.getString("banner_home_ad_version", "");
    }

    /**
     * The key contains a double underscore, and getToolsAdVersion uses the same spelling; both
     * must stay identical to address the same entry.
     */
    public static void setToolsAdVersion(Context context, String value) {
        prefs.edit().putString("banner_tools__ad_version", value).apply();
    }

    public static void setJxAdVersion(Context context, String value) {
        prefs.edit().putString("banner_jx_ad_version", value).apply();
    }

    public static String getJxAdVersion(Context context) {
        return prefs.getString("banner_jx_ad_version", "");
    }

    public static String getToolsAdVersion(Context context) {
        return prefs.getString("banner_tools__ad_version", "");
    }

    public static void setQuestionAdVersion(Context context, String value) {
        prefs.edit().putString("banner_question_ad_version", value).apply();
    }


    public static String getQuestionAdVersion(Context context) {
        return prefs.getString("banner_question_ad_version", "");
    }

    public static void setHomeNabenTopAdVersion(Context context, String value) {
        prefs.edit().putString("banner_home_naben_top_ad_version", value).apply();
    }

    /**
     * Unlike the string ad versions, this one is a long, and getCircleAdVersion returns -1 when
     * nothing is stored.
     */
    public static void setCircleAdVersion(Context context, long value) {
        prefs.edit().putLong("banner_circle_ad_version", value).apply();
    }

    public static String getHomeNabenTopAdVersion(Context context) {
        return prefs.getString("banner_home_naben_top_ad_version", "");
    }

    public static long getCircleAdVersion(Context context) {
        return prefs.getLong("banner_circle_ad_version", -1);
    }

    public static void setWelfareAdVersion(String value) {
        prefs.edit().putString("banner_welfare_ad_version", value).apply();
    }

    public static String getWelfareAdVersion() {
        return prefs.getString("banner_welfare_ad_version", "");
    }


    public static void setFoundAdVersion(String value) {
        prefs.edit().putString("banner_found_ad_version", value).apply();
    }

    public static String getFoundAdVersion() {
        return prefs.getString("banner_found_ad_version", "");
    }

    public static void setToolCodeMd5(Context context, String md5) {
        prefs.edit().putString("tool_code_md5", md5).apply();
    }

    /**
     * Defaults to "0" rather than "", so a stored digest compared against this before the first
     * write never matches.
     */
    public static String getToolCodeMd5(Context context) {
        return prefs.getString("tool_code_md5", "0");
    }

    /**
     * 驾车必备的版本号
     */
    public static void setDriverNecessarilyVersion(Context context, String version) {
        prefs.edit().putString("driver_necessarily_version", version).apply();
    }

    /**
     * 获取驾车必备的版本号
     */
    public static String getDriverNecessarilyVersion(Context context) {
        return prefs.getString("driver_necessarily_version", "");
    }

    public static void setDiscoverCode(Context context, String code) {
        prefs.edit().putString("discoverv1_code", code).apply();
    }

    public static String getDiscoverCode(Context context) {
        return prefs.getString("discoverv1_code", "");
    }


    /**
     * False until setNightMode(true) has been stored.
     */
    public static boolean isNightMode(Context context) {
        return prefs.getBoolean("is_night_mode", false);
    }

    public static void setNightMode(Context context, boolean isNight) {
        prefs.edit().putBoolean("is_night_mode", isNight).apply();
    }

    public static void setFilterCityId(Context context, String filterCityid) {
        prefs.edit().putString("filter_city_id", filterCityid).apply();
    }

    public static void setFilterCityName(Context context, String filterCityName) {
        prefs.edit().putString("filter_city_name", filterCityName).apply();
    }

    public static void setFilterCityProId(Context context, String filterCityProId) {
        prefs.edit().putString("filter_city_proid", filterCityProId).apply();
    }

    public static String getFilterCityId(Context context) {
        return prefs.getString("filter_city_id", "");
    }

    public static String getFilterCityName(Context context) {
        return prefs.getString("filter_city_name", "");
    }

    public static String getFilterCityProId(Context context) {
        return prefs.getString("filter_city_proid", "");
    }



    /** 拿到是否有开启push提醒 */
    public static boolean isPushEnabled(Context context) {
        // Defaults to true, so push counts as enabled until something writes "is_push".
        return prefs.getBoolean("is_push", true);
    }

    /** 清除学校信息 */
    public static void clearSchool(Context context) {
        // Clears the school through three separate edits; the city and province entries are left
        // as they are.
        prefs.edit().putString("school_id", "").apply();
        prefs.edit().putString("school_name", "").apply();
        prefs.edit().putBoolean("school_selected", false).apply();
    }

    public static void setExerciseSound(Context context, boolean isSound) {
        prefs.edit().putBoolean("exercise_sound", isSound).apply();
    }

    /**
     * Sound defaults to off, while isExerciseNext defaults to on.
     */
    public static boolean isExerciseSound(Context context) {
        return prefs.getBoolean("exercise_sound", false);
    }

    public static void setExerciseNext(Context context, boolean isSound) {
        prefs.edit().putBoolean("exercise_next", isSound).apply();
    }

    public static boolean isExerciseNext(Context context) {
        return prefs.getBoolean("exercise_next", true);
    }


    public static void setExerciseTextSize(Context context, int type) {
        prefs.edit().putInt("exercise_text_size", type).apply();
    }

    public static int getExerciseTextSize(Context context) {
        // Defaults to size type 1 when nothing has been stored.
        return prefs.getInt("exercise_text_size", 1);
    }

    // 答题详解显示
    public static boolean isExerciseAnalysis(Context context) {
        return prefs.getBoolean("exercise_analysis", true);
    }

    /**
     * Uses commit(), which writes synchronously and blocks the calling thread until the file is
     * written; the success flag it returns is discarded.
     */
    public static void setExerciseAnalysis(Context context, boolean isExerciseAnalysis) {
        prefs.edit().putBoolean("exercise_analysis", isExerciseAnalysis).commit();
    }

    public static void setNightTime(Context context, long time) {
        prefs.edit().putLong("night_time", time).apply();
    }

    public static void setDayTime(Context context, long time) {
        prefs.edit().putLong("day_time", time).apply();
    }

    /**
     * Both the night and day times default to 0 until set.
     */
    public static long getNightTime(Context context) {
        return prefs.getLong("night_time", 0);
    }

    public static long getDayTime(Context context) {
        return prefs.getLong("day_time", 0);
    }

    public static void setSaiboInfoChecked(Context context, boolean checked) {
        prefs.edit().putBoolean("saibo_is_info_check", checked).apply();
    }

    public static boolean isSaiboInfoChecked(Context context) {
        return prefs.getBoolean("saibo_is_info_check", false);
    }

    /**
     * Caches the whole record to a file and marks it checked first, then copies the real name into
     * both the real-name and the nickname entries, so getDisplayName returns it afterwards. The
     * mobile and the sex come from getRealmobile and getGander.
     */
    public static void saveSaiboStudentInfo(Context context, ApiSaiboStudentInfo apiStudentInfo) {
        cacheSaiboStudentInfo(context, apiStudentInfo);
        setRealName(context, apiStudentInfo.getRealname());
        setName(context, apiStudentInfo.getRealname());
        setMobile(context, apiStudentInfo.getRealmobile());
        setUserSex(context, apiStudentInfo.getGander());
    }

    /**
     * The record is written through FileUtils under "saibo_user_info", outside the preferences
     * file; only the checked flag is stored in preferences.
     */
    public static void cacheSaiboStudentInfo(Context context, ApiSaiboStudentInfo apiStudentInfo) {
        FileUtils.writeObject(context, "saibo_user_info", apiStudentInfo);
        setSaiboInfoChecked(context, true);
    }

    /**
     * Reads the record back from the "saibo_user_info" file written by cacheSaiboStudentInfo, not
     * from preferences.
     */
    public static ApiSaiboStudentInfo getSaiboStudentInfo(Context context) {
        return FileUtils.readObject(context, "saibo_user_info", ApiSaiboStudentInfo.class);
    }

    /**
     * Key form is "beiti&" + type + "&" + id, so id 5 and type 2 read "beiti&2&5"; defaults to 0.
     */
    public static int getBeitiCount(Context context, int id, int type) {
        return prefs.getInt("beiti&" + type + "&" + id, 0);
    }

    public static void setBeitiCount(Context context, int id, int type, int count) {
        prefs.edit().putInt("beiti&" + type + "&" + id, count).apply();
    }

    /**
     * The key is the constant PreferenceKeys.messageSaveStateKey, shared with consumePendingFlag.
     */
    public static void setPendingFlag(boolean flag) {
        prefs.edit().putBoolean(PreferenceKeys.messageSaveStateKey, flag).apply();
    }

    /**
     * Read-and-clear: returns the stored flag, false by default, and stores false, so two calls in
     * a row after setPendingFlag(true) return true and then false.
     */
    public static boolean consumePendingFlag() {
        boolean flag = prefs.getBoolean(PreferenceKeys.messageSaveStateKey, false);
        setPendingFlag(false);  // Reset the flag immediately after reading it
        return flag;
    }

    public static void setStringByKey(Context context, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is absent, unlike getStringByKey, which returns "", and removes
     * the entry, so a second call in a row returns null.
     */
    public static String popString(Context context, String key) {
        String value = prefs.getString(key, null);
        prefs.edit().remove(key).apply();
        return value;
    }

    public static String getNewCarTopAdVersion(Context context) {
        return prefs.getString("banner_newcar_top_ad_version", "");
    }

    public static void setNewCarTopAdVersion(Context context, String data) {
        prefs.edit().putString("banner_newcar_top_ad_version", data).apply();
    }

    /**
     * 最后一次提交询底价的手机号码
     */
    public static String getXundijiaPhoneNum(Context context) {
        // Returns null rather than "" when no phone number has been stored.
        return prefs.getString("xundijia_commitphonenum", null);
    }

    public static void setXundijiaPhoneNum(Context context, String phoneNum) {
        prefs.edit().putString("xundijia_commitphonenum", phoneNum).apply();
    }

    /**
     * 最后一次提交询底价的称呼
     */
    public static String getXundijiaUser(Context context) {
        // Returns null rather than "" when no name has been stored.
        return prefs.getString("xundijia_commitusr", null);
    }

    public static void setXundijiaUser(Context context, String user) {
        prefs.edit().putString("xundijia_commitusr", user).apply();
    }

    /**
     * 切换状态时间
     */
    public static void setAppStateChangeTime(Context context, long stateChangeTime) {
        prefs.edit().putLong("app_state_change_time", stateChangeTime).apply();
    }

    /**
     * Defaults to 0 until setAppStateChangeTime has stored a time.
     */
    public static long getAppStateChangeTime() {
        return prefs.getLong("app_state_change_time", 0L);
    }

    /**
     * 是否是第一次进入错题本练习
     */
    public static void setFirstDoWrongQuestion(Context context, boolean isFirst) {
        prefs.edit().putBoolean("first_do_wrong_question", isFirst).apply();
    }

    /**
     * Defaults to true until setFirstDoWrongQuestion stores a value.
     */
    public static boolean isFirstDoWrongQuestion() {
        return prefs.getBoolean("first_do_wrong_question", true);
    }


    /**
     * 报名广告位存储版本
     */

    public static String getApplyAdVersion(Context context) {
        return prefs.getString("banner_apply_ad_version", "");
    }

    public static void setApplyAdVersion(Context context, String data) {
        prefs.edit().putString("banner_apply_ad_version", data).apply();
    }

    public static boolean isUserFirstInStudy(Context context) {
        // Defaults to false; markUserFirstInStudy is the only writer here and stores true.
        return prefs.getBoolean("USER_FIRST_IN_STUDY", false);
    }

    public static void markUserFirstInStudy(Context context) {
        prefs.edit().putBoolean("USER_FIRST_IN_STUDY", true).apply();
    }

    /**
     * 获取手机宽度
     *
     * @param context
     * @return
     */
    public static int getDeviceScreenWidth(Context context) {
        // Defaults to 0 until setDeviceScreenWidth stores a width.
        return prefs.getInt("device_screen_width", 0);
    }

    /**
     * 保存手机分辨率宽度
     *
     * @param context
     */
    public static void setDeviceScreenWidth(Context context, int width) {
        prefs.edit().putInt("device_screen_width", width).apply();
    }

    /**
     * 获取手机高度
     *
     * @param context
     * @return
     */
    public static int getDeviceScreenHeight(Context context) {
        // Defaults to 0 until setDeviceScreenHeight stores a height.
        return prefs.getInt("device_screen_height", 0);
    }

    /**
     * 保存手机分辨率高度
     *
     * @param context
     */
    public static void setDeviceScreenHeight(Context context, int height) {
        prefs.edit().putInt("device_screen_height", height).apply();
    }

    /**
     * 获取google广告id
     *
     * @param context
     * @return
     */
    public static String getGoogleAdvertisingId(Context context) {
        // Returns "0" rather than "" when nothing is stored.
        return prefs.getString("google_advertising_id", "0");
    }

    /**
     * 设置Vip有效状态
     *
     * @param context
     * @param status
     */
    public static void setVipValidStatus(Context context, int status) {
        prefs.edit().putInt("vip_valid_status", status).apply();
    }

    /**
     * 获得Vip有效状态
     *
     * @param context
     * @return
     */
    public static int getVipValidStatus(Context context) {
        // Defaults to 0, which is also what clearUserInfo writes.
        return prefs.getInt("vip_valid_status", 0);
    }

    /**
     * 设置云同步时间
     */
    public static void setCloudSyncTime(String cloudSyncTime) {
        prefs.edit().putString("cloud_sync_time", cloudSyncTime).apply();
    }

    /**
     * 获得云同步时间
     */
    public static String getCloudSyncTime() {
        // Kept as a string and defaulting to "0" when no sync time has been stored.
        return prefs.getString("cloud_sync_time", "0");
    }

    /**
     * 设置vip报名进度
     */
    public static void setVipPhaseProgress(Context context, String userId , int kemuType, int carType, int flowProgress) {
        // The key runs the labels and values together with no separator: userId "u1", kemuType 1
        // and carType 4 give "vip_curent_phaseuserId=u1kemuType1carType4". getVipPhaseProgress
        // must build exactly the same string, spelling included.
        prefs.edit().putInt("vip_curent_phase" + "userId="+userId + "kemuType" + kemuType + "carType" + carType, flowProgress).apply();
    }

    /**
     * 获得vip报名进度
     */
    public static int getVipPhaseProgress(Context context, String userId, int kemuType, int carType) {
        // Rebuilds the key from setVipPhaseProgress and returns 0 when that combination has no
        // stored progress.
        return prefs.getInt("vip_curent_phase" + "userId=" + userId+ "kemuType" + kemuType + "carType" + carType, 0);
    }

    /**
     * 设置vip开班章节顺序
     */
    public static void setVipChapterProgress(Context context, String userId, int kemuType, int carType, int chapterProgress) {
        // Same key layout as the phase progress but with the "vip_curent_chapter" prefix, so the
        // two never share an entry.
        prefs.edit().putInt("vip_curent_chapter" + "userId="+userId + "kemuType" + kemuType + "carType" + carType, chapterProgress).apply();
    }

    /**
     * 获得vip开班章节顺序
     */
    public static int getVipChapterProgress(Context context, String userId, int kemuType, int carType) {
        // Returns 0 when no chapter progress has been stored for this user, kemu type and car
        // type.
        return prefs.getInt("vip_curent_chapter" + "userId=" +userId + "kemuType" + kemuType + "carType" + carType, 0);
    }


    public static void setHomeShareText(Context context, String shareText) {
        prefs.edit().putString("home_share_text", shareText).apply();
    }

    /**
     * The key is the current account token followed by "Coin", so a token "abc" stores under
     * "abcCoin" and each account keeps its own balance. AccountManager.getToken() must return a
     * non-null string, because concat is called on it.
     */
    public static void setCoin(long coin) {
        String key = AccountManager.getInstance(App.getInstance()).getToken().concat("Coin");
        prefs.edit().putLong(key, coin).apply();
    }

    /**
     * Reads the balance under the current token's key, so after the token changes it returns 0
     * until a new value is stored.
     */
    public static long getCoin() {
        String key = AccountManager.getInstance(App.getInstance()).getToken().concat("Coin");
        return prefs.getLong(key, 0);
    }

    /**
     * Per-account key: token + "Coin_alarm_state"; reads and writes depend on the same token being
     * current.
     */
    public static void setCoinAlarmState(boolean coinAlarmState) {
        String key = AccountManager.getInstance(App.getInstance()).getToken().concat("Coin_alarm_state");
        prefs.edit().putBoolean(key, coinAlarmState).apply();
    }

    public static boolean isCoinAlarmState() {
        String key = AccountManager.getInstance(App.getInstance()).getToken().concat("Coin_alarm_state");
        return prefs.getBoolean(key, false);
    }

    /**
     * Per-account key: token + "Coin_alarm_time", defaulting to 0.
     */
    public static void setCoinAlarmTime(long coinAlarmTime) {
        String key = AccountManager.getInstance(App.getInstance()).getToken().concat("Coin_alarm_time");
        prefs.edit().putLong(key, coinAlarmTime).apply();
    }

    public static long getCoinAlarmTime() {
        String key = AccountManager.getInstance(App.getInstance()).getToken().concat("Coin_alarm_time");
        return prefs.getLong(key, 0);
    }

    /**
     * Despite the parameter name, the value goes under token + "Coin_alarm_check_in", the key
     * getCoinAlarmCheckIn reads.
     */
    public static void setCoinAlarmCheckIn(long coinAlarmTime) {
        String key = AccountManager.getInstance(App.getInstance()).getToken().concat("Coin_alarm_check_in");
        prefs.edit().putLong(key, coinAlarmTime).apply();
    }

    public static long getCoinAlarmCheckIn() {
        String key = AccountManager.getInstance(App.getInstance()).getToken().concat("Coin_alarm_check_in");

        return prefs.getLong(key, 0);
    }



    /**
     * The key is spelled "exerices_skin" in both the getter and setter, so they stay in step;
     * defaults to 0.
     */
    public static int getExercisesSkin() {
        return prefs.getInt("exerices_skin", 0);
    }
    public static void setExercisesSkin(int value) {
        prefs.edit().putInt("exerices_skin", value).apply();
    }

    /**
     * Defaults to true until setUserSynch stores a value.
     */
    public static boolean isUserSynch() {
        return prefs.getBoolean("user_synch", true);
    }

    public static void setUserSynch(boolean synch) {
        prefs.edit().putBoolean("user_synch", synch).apply();
    }

    // 是否是专家, 默认都是不是专家
    public static boolean isExpert() {
        // Defaults to false until setExpert stores a value.
        return prefs.getBoolean("is_expert", false);
    }

    public static void setExpert(boolean isExpert) {
        prefs.edit().putBoolean("is_expert", isExpert).apply();
    }

    // 融云token 缓存
    public static String getRongyunToken() {
        // Defaults to "" until setRongyunToken stores a token.
        return prefs.getString("rongyun_token", "");
    }

    public static void setRongyunToken(String token) {
        prefs.edit().putString("rongyun_token", token).apply();
    }

    /**
     * Returns "" for an absent key, while popString returns null for the same case.
     */
    public static String getStringByKey(Context context, String key) {
        return prefs.getString(key, "");
    }

    /**
     * Writes exactly as setStringByKey does, into the same shared key space.
     */
    public static void putStringByKey(Context context, String key, String what) {
        prefs.edit().putString(key, what).apply();
    }

    /**
     * 设置首页广告播放间隔 默认为五分钟
     */
    public static void setHomeAdInterval(Context context, int sec) {
        // The interval is in seconds; when unset, getHomeAdInterval returns 300, which is five
        // minutes.
        prefs.edit().putInt("home_ad_inteval", sec).apply();
    }

    /**
     * 首页广告播放间隔 单位秒
     */
    public static int getHomeAdInterval(Context context) {
        return prefs.getInt("home_ad_inteval", 300);
    }

    public static String getHomeSearchHistory(Context context) {
        // The whole history is held as one string; any splitting or joining happens in callers.
        return prefs.getString("home_search_history", "");
    }

    public static void setHomeSearchHistory(Context context, String content) {
        prefs.edit().putString("home_search_history", content).apply();
    }

    public static boolean isXuecheChatTipsShown() {
        // Defaults to false until setXuecheChatTips stores a value.
        return prefs.getBoolean("xueche_chat_tips", false);
    }

    public static void setXuecheChatTips(boolean state) {
        prefs.edit().putBoolean("xueche_chat_tips", state).apply();
    }

    /**
     * Stored as a long under "xueche_chat_tips_click".
     */
    public static void setXuecheChatTipsClick(long count) {
        prefs.edit().putLong("xueche_chat_tips_click", count).apply();
    }

    // androidId
    public static void setAndroidId(Context context, String androidId) {
        prefs.edit().putString("ANDROID_ID", androidId).apply();
    }

    // androidId
    public static String getAndroidId(Context context) {
        // Defaults to "" until setAndroidId stores a value.
        return prefs.getString("ANDROID_ID", "");
    }

     /**
     * 只存 "true"(1)， 不存 "false"(0)
     */
    public static void markTipShown(Context mContext, int groupId, int cellId) {
        // The key is the runtime simple class name of the context, then cellId, "&" and groupId,
        // so a context class named MainActivity with group 2 and cell 3 writes "MainActivity3&2".
        // The same ids from different context classes therefore stay separate, and the write is
        // skipped when the flag is already true.
        if (!isTipShown(mContext, groupId, cellId)) {
            prefs.edit().putBoolean(mContext.getClass().getSimpleName() + cellId + "&" + groupId , true).apply();
        }
    }

    /**
     * Same scheme with the suffix inserted after the class name: suffix "x", group 2, cell 3 in
     * MainActivity gives "MainActivityx3&2".
     */
    public static void markTipShownWithKey(Context mContext, int groupId, int cellId, String suffix) {
        if (!isTipShownWithKey(mContext, groupId, cellId, suffix)) {
            prefs.edit().putBoolean(mContext.getClass().getSimpleName() + suffix + cellId + "&" + groupId, true).apply();
        }
    }

    /**
     * Rebuilds the markTipShown key from the caller's context class, so it must be called with a
     * context of the same class to see the mark.
     */
    public static boolean isTipShown(Context mContext, int groupId, int cellId) {
        return prefs.getBoolean(mContext.getClass().getSimpleName() + cellId + "&" + groupId, false);
    }

    /**
     * Rebuilds the markTipShownWithKey key; the context class and suffix must match the ones used
     * to mark it.
     */
    public static boolean isTipShownWithKey(Context mContext, int groupId, int cellId, String suffix) {
        return prefs.getBoolean(mContext.getClass().getSimpleName() + suffix + cellId + "&" + groupId, false);
    }




   // 提醒
   public static Set<String> getAlarmQuestionIds(Context context){
       // Returns null, not an empty set, when nothing is stored. The returned set belongs to
       // SharedPreferences, so it should be copied before being changed and passed back to
       // setAlarmQuestionIds.
       return prefs.getStringSet("alarm_question_ids",null);
   }

    public static void setAlarmQuestionIds(Context context, Set<String> questionId){
        prefs.edit().putStringSet("alarm_question_ids",questionId).apply();
    }


    /**
     * 记录退出应用的时间（毫秒）
     */
    public static long getAppQuitTime(){
        // Defaults to 0 until setAppQuitTime stores a time.
        return prefs.getLong("app_quit_time",0);
    }

    public static void setAppQuitTime(long qutiTime){
        prefs.edit().putLong("app_quit_time",qutiTime).apply();
    }

    public static long getTipShowStartTime() {
        // Defaults to 0 until setTipShowStartTime stores a time.
        return prefs.getLong("tip_show_start_time",0);
    }
    public static void setTipShowStartTime(long time) {
        prefs.edit().putLong("tip_show_start_time",time).apply();
    }

    public static boolean isExerciseBeiti(){
        // Defaults to false until setExerciseBeiti stores a value.
        return prefs.getBoolean("exercise_beiti",false);
    }
    public static void setExerciseBeiti(boolean isBeiti){
        prefs.edit().putBoolean("exercise_beiti",isBeiti).apply();
    }
    /**
     * The boolean and the kemu type are written into the key as text, so (true, 1) reads
     * "exercise_enter_true_1"; defaults to true.
     */
    public static boolean isExerciseEnter(boolean isBeiti ,int kemuType){
       return  prefs.getBoolean("exercise_enter_"+isBeiti+"_"+kemuType,true);
    }
    public static void setExerciseEnter(boolean isBeiti ,int kemuType,boolean state){
        prefs.edit().putBoolean("exercise_enter_"+isBeiti+"_"+kemuType,state).apply();
    }

    public static boolean isErrorVipDialogShown(){
        return prefs.getBoolean("errorvip_dialog",false);
    }

    public static void setErrorVipDialog(boolean state){
        prefs.edit().putBoolean("errorvip_dialog",state).apply();
    }

    // 今天是否已展示
    public static boolean isGuideJkpkShown(int expId) {
        // True only when the string stored for this expId equals, ignoring case, the current date
        // string from CommonUtils2.getCurrentDate(), so the mark lapses once that string changes
        // on a later day.
        return prefs.getString("guide_jkpk_show_" + expId, "").compareToIgnoreCase(CommonUtils2.getCurrentDate()) == 0;
    }

    // 设置今天已展示
    public static void markGuideJkpkShown(int expId) {
        // Stores the current date string for this expId; isGuideJkpkShown compares against it.
        prefs.edit().putString("guide_jkpk_show_" + expId, CommonUtils2.getCurrentDate()).apply();
    }

    // 关闭次数
    public static int getGuideJkpkCloseCount(int expId) {
        // Defaults to 0 until incrementGuideJkpkCloseCount has run for this expId.
        return prefs.getInt("guide_jkpk_close_count_" + expId, 0);
    }

    // 关闭次数加一
    public static void incrementGuideJkpkCloseCount(int expId) {
        // Read-modify-write per expId: from the default 0, the first call stores 1 and the second
        // stores 2.
        int newCount = getGuideJkpkCloseCount(expId);
        newCount++;
        prefs.edit().putInt("guide_jkpk_close_count_" + expId, newCount).apply();
    }

    public static int getShowCarRed() {
        // Defaults to -2 until setShowCarRed stores a value.
        return prefs.getInt("show_car_red", -2);
    }
    public static void setShowCarRed(int tipsShow) {
         prefs.edit().putInt("show_car_red", tipsShow).apply();
    }
    public static long getSaveCarRedTime() {
        // Defaults to 0 until setSaveCarRedTime stores a time.
        return prefs.getLong("save_car_red_time", 0);
    }
    public static void setSaveCarRedTime(long value) {
        prefs.edit().putLong("save_car_red_time", value).apply();
    }
    public static int getHotCarIndex() {
        // The default of -2 means no hot car has been picked yet.
        return prefs.getInt("hot_car_index", -2);
    }
    public static void setHotCarIndex(int index) {
        prefs.edit().putInt("hot_car_index", index).apply();
    }
    public static long getHotCarTime() {
        // Defaults to 0 until setHotCarTime stores a time.
        return prefs.getLong("hot_car_time", 0);
    }
    public static void setHotCarTime(long time) {
        prefs.edit().putLong("hot_car_time", time).apply();
    }

    public static void markWelfareTipsTime() {
        // Records the device clock in milliseconds at the moment of the call.
        prefs.edit().putLong("tab_welfare_tips_time", System.currentTimeMillis()).apply();
    }
    public static long getWelfareTipsTime() {
        return prefs.getLong("tab_welfare_tips_time", 0);
    }

    /**
     * Writes the current time only while the stored value is still the default 0, so later calls
     * keep the first recorded time.
     */
    public static void recordFirstInstalledTime() {
        if (getFirstInstalledTime() == 0) {
            prefs.edit().putLong("firstInstalledTime", System.currentTimeMillis()).apply();
        }
    }

    public static void setPlaceQuestionDialogShow(boolean isShow) {
        // Stored under "place_question_dialog_show".
        prefs.edit().putBoolean("place_question_dialog_show", isShow).apply();
    }

    public static long getFirstInstalledTime() {
        // Returns 0 until recordFirstInstalledTime has run once.
        return prefs.getLong("firstInstalledTime", 0);
    }

}
