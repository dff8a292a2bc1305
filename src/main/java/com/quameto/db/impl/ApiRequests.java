/*
 * Builds and sends this app's HTTP calls to several backends. Each public method fills a
 * String-to-String parameter map from stored preferences, device details and its own arguments,
 * picks a URL through a CommonUtils2 helper, and hands both to the VolleyUtil instance along with
 * the response class to parse into. Every method returns void, so results and errors reach the
 * caller only through the ResultCallback it passes; uploadExamResult passes null instead. Private
 * builders supply shared field sets: buildBaseParams and addBaseParams give the same eight
 * identity fields, buildAdParams adds device and location fields on top of those, and
 * buildToolParams adds a tool code. The Context given at construction is the only instance state,
 * and several methods write into the map the caller passes, so that map must be mutable and will
 * be changed.
 */
package com.quameto.db.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.google.gson.Gson;
import com.quameto.App;
import com.quameto.bean.GuideAdQuameto;
import com.quameto.bean.Question;
import com.quameto.bean.api.ApiAdDownload;
import com.quameto.bean.api.ApiAppVersion;
import com.quameto.bean.api.ApiBannerData;
import com.quameto.bean.api.ApiBaoMingStatistics;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.api.ApiCheckVip;
import com.quameto.bean.api.ApiCountryList;
import com.quameto.bean.api.ApiEvaluate;
import com.quameto.bean.api.ApiGetCoin;
import com.quameto.bean.api.ApiHomeAD;
import com.quameto.bean.api.ApiMessageCount;
import com.quameto.bean.api.ApiQuestionSyncResult;
import com.quameto.bean.api.ApiSaiboExamProgressAll;
import com.quameto.bean.api.ApiSaiboStudentInfos;
import com.quameto.bean.api.ApiScoreSyncResult;
import com.quameto.bean.api.ApiShequDownload;
import com.quameto.bean.api.ApiTaskFinish;
import com.quameto.bean.api.ApiTaskList;
import com.quameto.bean.api.ApiToolDownload;
import com.quameto.bean.api.RankApi;
import com.quameto.bean.banner.AllBannerData;
import com.quameto.bean.banner.BannerCode;
import com.quameto.bean.banner.MixedAdBean;
import com.quameto.bean.buycar.ApiCarBrandList;
import com.quameto.bean.buycar.ApiCarSelect;
import com.quameto.bean.buycar.ApiCarSimpleInfo;
import com.quameto.bean.buycar.ApiCarTypeDetail;
import com.quameto.bean.buycar.ApiGroupCarSeries;
import com.quameto.bean.insurance.ApiBaoXianDate;
import com.quameto.bean.insurance.ApiGoPayBean;
import com.quameto.bean.insurance.ApiPolicyInquiry;
import com.quameto.bean.login.ApiLoginUserInfo;
import com.quameto.bean.newcar.ApiCarBrand;
import com.quameto.bean.school.ApiSchoolListDownload;
import com.quameto.bean.school.AutoScrollSchoolItem;
import com.quameto.bean.school.CommentDetail;
import com.quameto.common.CommonUtils2;
import com.quameto.common.NetworkUtils;
import com.quameto.common.SignUtils;
import com.quameto.common.request.ApiRequest;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.sync.QuestionSync;
import com.quameto.mvp.model.bean.ApiCarNews;
import com.quameto.mvp.model.bean.ApiRongYunToken;
import com.quameto.mvp.model.bean.ApiUserInfo;
import com.quameto.volley.VolleyUtil;
import com.quameto.volley.VolleyUtil.ResultCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequests {

    /**
     * Used for preference reads, device lookups, the URL helpers that take a context, and to
     * obtain the VolleyUtil instance; it is kept for the whole life of this object.
     */
    private Context context;

    /**
     * Stores the context exactly as given and does not convert it to the application context;
     * requestBanner, buildAdParams and requestMixedAd call getApplicationContext themselves, but
     * only for the advertising id lookup.
     */
    public ApiRequests(Context context) {
        this.context = context;
    }


    /**
     * Asks the layout/v1 endpoint for the "drivernecessarily" layout, sending the locally stored
     * discover and driver-necessarily version codes alongside the base fields.
     */
    public void requestAds(ResultCallback<ApiAdDownload> callback) {
        HashMap<String, String> params = buildBaseParams();
        // Time is the current epoch milliseconds turned into text by concatenation; a clock
        // reading of 12345 ms becomes "12345".
        params.put("time", System.currentTimeMillis() + "");
        params.put("type", "drivernecessarily");
        params.put("discoverv1code", UserPrefs.getDiscoverCode(context));
        params.put("drivernecessarilycode", UserPrefs.getDriverNecessarilyVersion(context));
        // The false flag is passed through to getRichmanUrl; the banner and ad calls below pass
        // true to the same helper.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getRichmanUrl("layout/v1", context, false), 
                ApiAdDownload.class, params, callback);
    }

    /**
     * 社区中首页 的广告
     */
    public void requestShequDownload(ResultCallback<ApiShequDownload> callback) {
        // Starts from an empty map instead of buildBaseParams, so this request carries only the
        // city id and the account token as userid.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("cityid", UserPrefs.getCityId(context));
        params.put("userid", AccountManager.getInstance(context).getToken());

        // The BBS URL is built with no extra query fields, and the two values travel as request
        // parameters through getJson.
        VolleyUtil.getInstance(context).getJson(
                CommonUtils2.getBbsUrlWithParams("jkq/index", Collections.<String, String>emptyMap()),
                ApiShequDownload.class, params, callback);
    }

    /**
     * Uses the same layout/v1 endpoint as requestAds but with type "busybox"; the stored tool code
     * arrives through buildToolParams.
     */
    public void requestToolDownload(ResultCallback<ApiToolDownload> callback) {
        HashMap<String, String> params = buildToolParams(ToolKind.BYSYBOX);
        params.put("time", System.currentTimeMillis() + "");
        params.put("type", "busybox");
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getRichmanUrl("layout/v1", context, false), 
                ApiToolDownload.class, params, callback);
    }

    public void loadSchoolList(HashMap<String, String> params, ResultCallback<ApiSchoolListDownload> callback) {
        // Writes six fields into the caller's map, replacing any values it already held under
        // those keys, then sends it. Because put is called on the map, an immutable map would make
        // this throw UnsupportedOperationException.
        params.put("cityid", UserPrefs.getCityId(context));
        params.put("channel", App.channel);
        params.put("time", System.currentTimeMillis() + "");
        // Concatenating with "" turns a null version name into the text "null" rather than leaving
        // a null value.
        params.put("version", AppVersionHelper.getVersionName(context) + "");
        params.put("os", "android");
        params.put("productid", "23");
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("list", context), ApiSchoolListDownload.class, params, callback);
    }

    public void searchSchools(HashMap<String, String> params, ResultCallback<ApiSchoolListDownload> callback) {
        // Unlike loadSchoolList, this adds no cityid, channel or time, so the caller must supply
        // any of those it needs.
        params.put("version", AppVersionHelper.getVersionName(context) + "");
        params.put("os", "android");
        params.put("productid", "23");
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("list/search", context), ApiSchoolListDownload.class, params, callback);
    }

    /**
     * Builds the home banner request from the base fields, a timestamp, a BannerCode holding the
     * stored version of each banner slot, and the user agent, and sends it to banadplus.
     */
    public void requestAllBanners(ResultCallback<AllBannerData> callback) {
        HashMap<String, String> params = buildBaseParams();
        params.put("time", System.currentTimeMillis() + "");
        params.put("type", "home");
        BannerCode bannerCode = new BannerCode();
        // Each slot's stored version is copied into BannerCode. The welfare and discovery versions
        // are read without a context, unlike the others.
        bannerCode.setHometopbanad(UserPrefs.getHomeAdVersion(context));
        bannerCode.setHometoprightbanad(UserPrefs.getHomeNabenTopAdVersion(context));
        bannerCode.setJxtopbanad(UserPrefs.getJxAdVersion(context));
        bannerCode.setNewcartopbanad(UserPrefs.getNewCarTopAdVersion(context));
        bannerCode.setSignuptopbanad(UserPrefs.getApplyAdVersion(context));
        bannerCode.setToolstopbanad(UserPrefs.getToolsAdVersion(context));
        bannerCode.setWelfaremiddlebanad(UserPrefs.getWelfareAdVersion());
        bannerCode.setDiscoverybanad(UserPrefs.getFoundAdVersion());
        // This put replaces the "home" value set above, so the request carries the comma-separated
        // list of slot names instead. tiebareplybotbanad is in the list although BannerCode is
        // given no version for it.
        params.put("type",
                "hometopbanad,toolstopbanad,tiebareplybotbanad,jxtopbanad,hometoprightbanad,newcartopbanad,signuptopbanad,welfaremiddlebanad,discoverybanad");
        // Gson serializes the whole BannerCode into a single JSON string, which is sent as the one
        // "code" field.
        params.put("code", new Gson().toJson(bannerCode));
        params.put("useragent", CommonUtils2.getUserAgent(context));
        String url = CommonUtils2.getRichmanUrl("banadplus", context, true);
        VolleyUtil.getInstance(context).getJson(url, AllBannerData.class, params, callback);
    }

    /**
     * 获取指定类型的广告
     * @param block
     * @param callback
     */
    public void requestBanner(String block, ResultCallback<AllBannerData> callback) {
        // Repeats the field set of buildAdParams and adds the caller's block as "type". Any change
        // to the shared ad fields therefore has to be made here, in getGuideAd, in requestMixedAd
        // and in buildAdParams.
        HashMap<String, String> params = buildBaseParams();
        params.put("time", System.currentTimeMillis() + "");
        params.put("imei", AppVersionHelper.getImei(context));
        params.put("mac", AppVersionHelper.getMacAddress(context));
        params.put("androidid", AppVersionHelper.getAndroidId(context));
        // osv is the Android release string taken from Build.VERSION.RELEASE.
        params.put("osv", Build.VERSION.RELEASE);
        // The ad slot size is fixed at 640 by 70 for every block requested through this method.
        params.put("adwidth", "640");
        params.put("adheight", "70");
        params.put("screenwidth", UserPrefs.getDeviceScreenWidth(context) + "");
        params.put("screenheight", UserPrefs.getDeviceScreenHeight(context) + "");
        // The network type is turned into text by concatenation, so whatever NetworkUtils returns
        // is sent in its string form.
        params.put("net", NetworkUtils.getNetworkType(context) + "");
        params.put("lon", UserPrefs.getLongitude(context));
        params.put("lat", UserPrefs.getLatitude(context));
        // The advertising id lookup receives the application context rather than the stored one.
        params.put("aaid", UserPrefs.getGoogleAdvertisingId(context.getApplicationContext()));
        params.put("density", AppVersionHelper.getDensity(context) + "");
        params.put("model", AppVersionHelper.getModel());
        params.put("make", AppVersionHelper.getManufacturer());
        // type carries the caller's block name unchanged; a null block is stored as a null value
        // in the map.
        params.put("type", block);
        params.put("carriername", AppVersionHelper.getCarrierName() + "");
        params.put("useragent", CommonUtils2.getUserAgent(context));
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getRichmanApiUrl("ad", context, true),
                AllBannerData.class, params, callback);
    }

    public void getGuideAd(ResultCallback<GuideAdQuameto> callback){
        // Requests the guide ad from guideplus with a full device and location profile and the
        // deeplink flag.
        HashMap<String, String> params = buildBaseParams();
        params.put("time", System.currentTimeMillis() + "");
        params.put("imei", AppVersionHelper.getImei(context));
        params.put("mac", AppVersionHelper.getMacAddress(context));
        params.put("androidid", AppVersionHelper.getAndroidId(context));
        params.put("osv", Build.VERSION.RELEASE);
        params.put("adwidth", "640");
        // The guide ad asks for a 640x960 slot, unlike the 640x70 banner slots elsewhere. Screen
        // size here comes from AppVersionHelper, not from the stored preferences.
        params.put("adheight", "960");
        params.put("screenwidth", AppVersionHelper.getScreenWidth(context) + "");
        params.put("screenheight", AppVersionHelper.getScreenHeight(context) + "");
        params.put("net", NetworkUtils.getNetworkType(context) + "");
        params.put("lon", UserPrefs.getLongitude(context));
        params.put("lat", UserPrefs.getLatitude(context));
        // Here aaid is read with the stored context itself, not with its application context as in
        // requestBanner.
        params.put("aaid", UserPrefs.getGoogleAdvertisingId(context));
        params.put("density", AppVersionHelper.getDensity(context) + "");
        params.put("model", AppVersionHelper.getModel());
        params.put("make", AppVersionHelper.getManufacturer());
        params.put("carriername", AppVersionHelper.getCarrierName() + "");
        params.put("useragent", CommonUtils2.getUserAgent(context));
        // issupportdeeplink "1" is also sent by requestMixedAd, but not by requestBanner or
        // buildAdParams.
        params.put("issupportdeeplink", "1");
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getRichmanUrl("guideplus", context, true),
                GuideAdQuameto.class, params, callback);
    }

    public void loadHomeAd(ResultCallback<ApiHomeAD> callback) {
        // Only the base fields and the user agent go to homead.
        HashMap<String, String> params = buildBaseParams();
        params.put("useragent", CommonUtils2.getUserAgent(context));
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiUrl("homead", context, true),
                ApiHomeAD.class, params, callback);
    }


    public void loadEvaluate(ResultCallback<ApiEvaluate> callback) {
        HashMap<String, String> params = buildBaseParams();
        // Asks the config endpoint for several named keys at once, packed into one comma-separated
        // type value.
        params.put("type", "newdiscuss,examexplain,homeshare,homead,adspread,gouche,kemu4naben");
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiUrl("config", context, true),
                ApiEvaluate.class, params, callback);
    }

    public void loadAppVersion(ResultCallback<ApiAppVersion> callback) {
        // The version check sends only the base fields to the version endpoint.
        HashMap<String, String> params = buildBaseParams();
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiUrl("version", context, true),
                ApiAppVersion.class, params, callback);
    }

    /**
     * Builds a new map on each call with the eight shared identity fields: city id, channel, os
     * "android", product id "23", package name, version name, default kemu type and car type. The
     * caller owns the returned map and may extend it.
     */
    private HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        // channel is read from the static App.channel on every call, so it reflects that field's
        // value at request time.
        String channel = App.channel;

        params.put("cityid", UserPrefs.getCityId(context));
        params.put("channel", channel);
        params.put("os", "android");
        params.put("productid", "23");
        params.put("packagename", context.getPackageName());
        params.put("version", AppVersionHelper.getVersionName(context));
        // The integer preferences are converted with String.valueOf, so a stored 1 is sent as "1".
        params.put("kemutype", String.valueOf(UserPrefs.getDefaultKemuType(context)));
        params.put("cartype", String.valueOf(UserPrefs.getCarType(context)));
        return params;
    }


    /**
     * Writes the same eight fields as buildBaseParams, but into the caller's map, overwriting any
     * value already set under these keys; a caller's own "cityid" is replaced by the stored one.
     */
    private void addBaseParams(Map<String, String> params) {
        String channel = App.channel;

        params.put("cityid", UserPrefs.getCityId(context));
        params.put("channel", channel);
        params.put("os", "android");
        params.put("productid", "23");
        params.put("packagename", context.getPackageName());
        params.put("version", AppVersionHelper.getVersionName(context));
        params.put("kemutype", String.valueOf(UserPrefs.getDefaultKemuType(context)));
        params.put("cartype", String.valueOf(UserPrefs.getCarType(context)));
    }

    /**
     * Adds to the base fields the device, screen, network, location and user-agent fields that ad
     * endpoints receive. Screen size comes from stored preferences and the slot is fixed at 640 by
     * 70. Used by requestApplyBanner and getCarNews.
     */
    private HashMap<String, String> buildAdParams() {
        HashMap<String, String> params = buildBaseParams();
        params.put("time", System.currentTimeMillis() + "");
        params.put("imei", AppVersionHelper.getImei(context));
        params.put("mac", AppVersionHelper.getMacAddress(context));
        params.put("androidid", AppVersionHelper.getAndroidId(context));
        params.put("osv", Build.VERSION.RELEASE);
        params.put("adwidth", "640");
        params.put("adheight", "70");
        params.put("screenwidth", UserPrefs.getDeviceScreenWidth(context) + "");
        params.put("screenheight", UserPrefs.getDeviceScreenHeight(context) + "");
        params.put("net", NetworkUtils.getNetworkType(context) + "");
        params.put("lon", UserPrefs.getLongitude(context));
        params.put("lat", UserPrefs.getLatitude(context));
        params.put("aaid", UserPrefs.getGoogleAdvertisingId(context.getApplicationContext()));
        params.put("density", AppVersionHelper.getDensity(context) + "");
        params.put("model", AppVersionHelper.getModel());
        params.put("make", AppVersionHelper.getManufacturer());
        params.put("carriername", AppVersionHelper.getCarrierName() + "");
        params.put("useragent", CommonUtils2.getUserAgent(context));
        return params;
    }

    /**
     * 构建工具类接口的基础参数
     * @param type
     * @return
     */
    private HashMap<String, String> buildToolParams(ToolKind type) {
        // Starts with the same eight fields as buildBaseParams, then adds one tool-specific field
        // chosen by the kind.
        HashMap<String, String> params = new HashMap<String, String>();

        String channel = App.channel;

        params.put("cityid", UserPrefs.getCityId(context));
        params.put("channel", channel);
        params.put("os", "android");
        params.put("productid", "23");
        params.put("packagename", context.getPackageName());
        params.put("version", AppVersionHelper.getVersionName(context));
        params.put("kemutype", String.valueOf(UserPrefs.getDefaultKemuType(context)));
        params.put("cartype", String.valueOf(UserPrefs.getCarType(context)));

        // Only BYSYBOX adds a field, busyboxcode, taken from the stored tool code. DISCOVER and
        // DRIVERNECESSARILY fall to default and leave just the eight base fields.
        switch (type) {
            case BYSYBOX:
                params.put("busyboxcode", String.valueOf(UserPrefs.getToolCodeMd5(context)));
                break;
            default:
                break;
        }
        return params;
    }


    /**
     * Selects which extra code, if any, buildToolParams adds to its map.
     */
    private enum ToolKind {
        BYSYBOX, DISCOVER, DRIVERNECESSARILY
    }


    /**
     * 获取排名
     *
     * @param params
     * @param callback
     */
    public void requestRank(Map<String, String> params, VolleyUtil.ResultCallback<RankApi> callback) {
        // Sends the caller's map unchanged. No base fields are added, so the caller must supply
        // everything the rank endpoint needs.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("rank", context), RankApi.class, params, callback);
    }

    /**
     * 获取品牌汽车现实的国家列表
     *
     * @param callback
     */
    public void loadCountryList(VolleyUtil.ResultCallback<ApiCountryList> callback) {
        // The country list request carries only the os field.
        HashMap<String, String> params = new HashMap<>();
        params.put("os", "android");
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("carbrand/countrylist", context), ApiCountryList.class, params, callback);
    }

    /**
     * 获取对应国家的汽车品牌列表
     *
     * @param params
     * @param callback
     */
    public void requestCarBrands(Map<String, String> params, VolleyUtil.ResultCallback<ApiCarBrand> callback) {
        // Passes the caller's params to the brand list endpoint without adding or changing
        // anything.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("carbrand/brandlist", context), ApiCarBrand.class, params, callback);
    }

    /**
     * 在联网获取情况下 才返回数据
     * @param apiModel 请求model
     * @param tClass 返回数据的Class模型
     * @param callback 返回的数据到 网络请求里面
     * @param <T>
     * @param <P>
     */
    public <T, P extends ApiRequest> void requestModel(P apiModel, Class<T> tClass, VolleyUtil.ResultCallback<T> callback) {
        //检查网路连接
        if (!NetworkUtils.isNetworkAvailable(context)) {

            // 0x01 为异常标志
            callback.onFail(new VolleyError("0x01"));
        } else {

            //有网络 去加载网络
            VolleyUtil.getInstance(context).requestModel(apiModel, tClass, callback);
        }


    }
    /**
     * 在联网获取情况下 才返回数据
     * @param apiModel 请求model
     * @param tClass 返回数据的Class模型
     * @param callback 返回的数据到 网络请求里面
     * @param <T>
     * @param <P>
     */
    public <T, P extends ApiRequest> void requestModelWithParams(P apiModel, Class<T> tClass, VolleyUtil.ResultCallback<T> callback, Map<String,String> addBaseParms) {
        //检查网路连接
        if (!NetworkUtils.isNetworkAvailable(context)) {

            // 0x01 为异常标志
            callback.onFail(new VolleyError("0x01"));
        } else {

            //有网络 去加载网络
            VolleyUtil.getInstance(context).requestModelWithParams(apiModel, tClass, callback, addBaseParms);
        }


    }

    /**
     * 学员信息
     *
     * @param phone
     * @param callback
     */
    public void getStudentInfo(String phone, ResultCallback<ApiSaiboStudentInfos> callback) {
        // Looks the student up by the given phone, sent as realmobile, together with the stored
        // city id, on the user API.
        HashMap<String, String> params = new HashMap<>();
        params.put("realmobile", phone);
        params.put("cityid", UserPrefs.getCityId(context));
        VolleyUtil.getInstance(this.context).getJson(CommonUtils2.getUserApiUrl("getuser"), ApiSaiboStudentInfos.class, params, callback);
    }

    /**
     * 保存头像地址
     *
     * @param url
     */
    public void saveUserFace(String url, long id, ResultCallback<ApiBase> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is sent as its decimal string, so 1024 becomes "1024".
        params.put("id", Long.toString(id));
        params.put("face", url);
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getUserApiUrl("saveuser"), ApiBase.class, params, callback);
    }

    /**
     * 校验验证码
     *
     * @param phone    填写的电话号码
     * @param smscode  填写的验证码
     * @param callback 验证码是否成功
     **/
    public void validateSmsCode(String phone, String smscode, ResultCallback<ApiBase> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both values go to the partner validsmscode endpoint exactly as given, with no base
        // fields added.
        params.put("phone", phone);
        params.put("code", smscode);

        VolleyUtil.getInstance(context).getJson(CommonUtils2.getPartnerUrl("validsmscode", context), ApiBase.class, params, callback);
    }
    /**
     * 发送手机短信验证码
     *
     * @param phone
     * @param callback
     */
    public void requestSmsCode(String phone, ResultCallback<ApiBase> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The device imei is sent along with the phone number to sendsmscode.
        params.put("phone", phone);
        params.put("imei", AppVersionHelper.getImei(context));
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getPartnerUrl("sendsmscode", context), ApiBase.class, params, callback);
    }


    /**
     * 获取考试进度
     *
     * @param schoolid
     * @param stuid
     * @param callback
     */
    public void requestExamProgress(String schoolid, String stuid, ResultCallback<ApiSaiboExamProgressAll> callback) {
        Map<String, String> params = new HashMap<>();
        // Prefixing "" turns a null id into the text "null" instead of a null map value.
        params.put("schoolid", "" + schoolid);
        params.put("stuid", "" + stuid);
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getPartnerUrl("examdetail", context),
                ApiSaiboExamProgressAll.class, params, callback);
    }


    public void postExamScores(Context context, Map<String, String> params, ResultCallback<ApiBase> resultCallback) {
        // The Context argument only feeds getApiBaseUrl, while the Volley instance comes from the
        // stored context. The caller's params are posted as given.
        VolleyUtil.getInstance(this.context).postJson(CommonUtils2.getApiBaseUrl("exam/save", context), ApiBase.class, params, resultCallback);
    }


    /**
     * 登陆
     *
     * @param params   登录参数 返回：ApiLoginUserInfo 登陆成功结果
     * @param callback 回调接口
     */
    public void requestPhoneLogin(Map<String, String> params, ResultCallback<ApiLoginUserInfo> callback) {
        // The caller builds the whole login map; nothing is added here.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getUserApiUrl("login"), ApiLoginUserInfo.class, params, callback);
    }


    /**
     * 课程同步接口
     *
     * @param params   上传的 课程接口
     * @param callback api返回结果
     */
    public void getPhraseChapter(Context context, Map<String, String> params, ResultCallback<QuestionSync.PhraseChapterResult> callback) {
        // As in postExamScores, the passed context is used for the URL and the stored one for Volley.
        VolleyUtil.getInstance(this.context).postJson(CommonUtils2.getApiBaseUrl("vip/course/synch", context), QuestionSync.PhraseChapterResult.class, params, callback);
    }

    /**
     * 获取云端成绩
     *
     * @param params
     * @param callback
     */
    public void getExamScores(Context context, Map<String, String> params, ResultCallback<ApiScoreSyncResult> callback) {
        // The base fields plus the account token as userid go into the URL through
        // getApiUrlWithParams, while the caller's params are posted as the body. The passed
        // context is used for the token lookup and the stored one for Volley.
        HashMap<String, String> map = buildBaseParams();
        map.put("userid", AccountManager.getInstance(context).getToken());
        VolleyUtil.getInstance(this.context).postJson(CommonUtils2.getApiUrlWithParams("cloud/exam/get", map), ApiScoreSyncResult.class, params, callback);
    }

    /**
     * 同步本地数据到云端
     *
     * @param secret   用户标识，作为userid上传
     * @param jsonData array of objects
     * @param callback
     */
    public void postQuestionSync(String secret, String jsonData, ResultCallback<ApiQuestionSyncResult> callback) {
        // The base fields, userid, time and imei are placed in the URL through
        // getApiUrlWithParams, and the body holds only sign and data.
        HashMap<String, String> map = buildBaseParams();
        map.put("userid", secret);
        map.put("time", System.currentTimeMillis() + "");
        map.put("imei", AppVersionHelper.getImei(context));
        // The signed text is jsonData followed by imei, os, product id, time, secret and version,
        // each preceded by an underscore, then "_cloudquestion". With jsonData "[]", imei "X",
        // time "5", secret "s" and version "2.1" it reads "[]_X_android_23_5_s_2.1_cloudquestion".
        // Time and imei are read back from map, so the signed values are the same ones sent in the
        // URL.
        StringBuffer temp = new StringBuffer(jsonData);
        temp.append("_" + (String) map.get("imei"))
                .append("_" + (String) map.get("os"))
                .append("_" + (String) map.get("productid"))
                .append("_" + (String) map.get("time"))
                .append("_" + secret)
                .append("_" + (String) map.get("version") + "_cloudquestion");
        // The string handed to SignUtils.sign depends on this exact order of parts; reordering
        // them or adding one changes the resulting sign value.
        String sign = SignUtils.sign(temp.toString());
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("data", jsonData);
        // postJson receives the URL carrying the query fields and the two-field params map holding
        // sign and data.
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getApiUrlWithParams("cloud/question", map), ApiQuestionSyncResult.class, params, callback);
    }

    /**
     * 获取任务列表
     *
     * @param callback
     */
    public void requestTaskList(ResultCallback<ApiTaskList> callback) {
        // userid goes into the URL through getOpUrlWithParams, and an empty map is passed as
        // params, so all of the request data sits in the URL.
        Map<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance(context).getToken());

        VolleyUtil.getInstance(context).getJson(CommonUtils2.getOpUrlWithParams("apicoin/tasklist", params),
                ApiTaskList.class, Collections.<String, String>emptyMap(), callback);
    }

    /**
     * 任务完成后上报操作
     *
     * @param taskId
     * @param callback
     */
    public void requestTaskFinish(int taskId, ResultCallback<ApiTaskFinish> callback) {
        Map<String, String> params = new HashMap<>();
        // taskid is the int as decimal text; it is sent with the token as userid to
        // coin/finishtask.
        params.put("taskid", taskId + "");
        params.put("userid", AccountManager.getInstance(context).getToken());

        VolleyUtil.getInstance(context).getJson(CommonUtils2.getOpUrl("coin/finishtask", context), ApiTaskFinish.class, params, callback);
    }

    /***
     * 金币总数
     *
     * @param callback
     */
    public void requestCoins(String userid, ResultCallback<ApiGetCoin> callback) {
        // The userid is appended to the path, so "u1" gives "apicoin/total/u1"; an empty map is
        // passed as params.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getOpUrl("apicoin/total/" + userid, context),
                ApiGetCoin.class, Collections.<String, String>emptyMap(), callback);
    }



    /**
     *  保险相关接口
     */

     //  短信验证
    public void validateMobileAuth(String phone, ResultCallback<ApiBase> callback) {
        // This call and the other insurance calls build their URLs with App.getInstance() rather
        // than the stored context.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getMobileUrl("/validate/mobileAuth", App.getInstance()), ApiBase.class, params, callback);
    }

    //保单查询
    public void searchPolicy(String phone, String code, ResultCallback<ApiPolicyInquiry> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Phone and code are sent exactly as given.
        params.put("code", code);
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getMobileUrl("/user/baoxian/search", App.getInstance()), ApiPolicyInquiry.class, params, callback);
    }

    // 保单续保
    public void goToPay(Map<String, String> params, ResultCallback<ApiGoPayBean> callback) {
        // Posts the caller's map unchanged.
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getMobileUrl("/baoxian/go2pay", App.getInstance()), ApiGoPayBean.class, params, callback);
    }

    // 保险日期
    public void getBaoXianDate( ResultCallback<ApiBaoXianDate> callback) {
        // No parameters are sent; an empty map is passed in their place.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getMobileUrl("/baoxian/date", App.getInstance()), ApiBaoXianDate.class,  Collections.<String, String>emptyMap(), callback);
    }
    // 电子保单
    public void getElecPolicy(Map<String, String> params, ResultCallback<ApiGoPayBean.GoPayBean> callback) {
        // getUserUrl takes only the path and no context; the caller's map is posted unchanged.
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getUserUrl("/baoxian/getElecPolicy"), ApiGoPayBean.GoPayBean.class, params, callback);
    }
    public void getRongYunToken(boolean forceRefresh, ResultCallback<ApiRongYunToken> callback) {
        // Posts the account token, the stored name and face URL, and the refresh flag to the BBS
        // IM token endpoint, with no query fields in the URL.
        Map<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance(context).getToken());
        params.put("name", UserPrefs.getName(context));
        params.put("proUrl", UserPrefs.getUserFace(context));
        // The boolean is sent as the text "true" or "false".
        params.put("forceRefresh", forceRefresh + "");
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getBbsUrlWithQuery("/im/rong/getToken", Collections.<String, String>emptyMap()),
                ApiRongYunToken.class, params, callback);
    }

    public void checkVipByImei(Map<String, String> params, ResultCallback<ApiCheckVip> callback) {
        // Sends the caller's map unchanged to vip/imeicheck.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("/vip/imeicheck", context), ApiCheckVip.class, params, callback);
    }



    /**
     * 获取考试页的banner数据，传入的参数不使用
     *
     * @param callback
     */
    public void requestApplyBanner(Map<String, String> params, ResultCallback<ApiBannerData> callback) {

        // Reassigning the parameter replaces only the local reference, so the caller's map is
        // neither read nor changed, and the request always carries the buildAdParams fields.
        params=buildAdParams();
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("/kaoshi/banner",context), ApiBannerData.class, params, callback);
    }

    public void loadBaoMingStatistics(Map<String, String> params, ResultCallback<ApiBaoMingStatistics> callback) {
        // Sends the caller's map unchanged.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("/kaoshi/baoming",context), ApiBaoMingStatistics.class,
                params, callback);
    }


    /**
     * 获取头部轮播的学校列表
     * @param callback
     */
    public void loadAutoScrollSchools(ResultCallback<AutoScrollSchoolItem> callback) {
        // City, province and the stored coordinates are the only fields sent; no base fields are
        // added.
        Map<String,String> params = new HashMap<>();
        params.put("cityid", UserPrefs.getCityId(context));
        params.put("provinceid", UserPrefs.getProId(context));
        params.put("lon", UserPrefs.getLongitude(context));
        params.put("lat", UserPrefs.getLatitude(context));

        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("/list/lb", context), AutoScrollSchoolItem.class, params, callback);
    }

    /**
     * 获取用户身份
     * @param userid
     * @param callback
     */
    public void getUserInfo(String userid, ResultCallback<ApiUserInfo> callback) {
        // Only userid is sent, and the BBS URL gets no query fields.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getBbsUrlWithQuery("/learndriverexpert/getusertype", Collections.<String, String>emptyMap()),
                ApiUserInfo.class, params, callback);
    }

    /**
     * 上传考试结果
     *
     * @param questions
     */
    public void uploadExamResult(List<Question> questions) {
        // A null list sends nothing and returns at once, and since there is no callback no one is
        // told.
        if (questions == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Builds the JSON array by hand, with each answered question adding one object followed by
        // a comma.
        StringBuilder append = new StringBuilder("[");
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            // Null and empty answers are both skipped, so unanswered questions are left out of the
            // upload.
            if (question.getMy_answer() == null) {
                continue;
            }
            if (TextUtils.isEmpty(question.getMy_answer())) {
                continue;
            }
            // rig stays "0" unless the chosen answer equals getAnswerTrue exactly; compareTo
            // returning 0 means the strings are equal, so "a" against "A" counts as wrong.
            String rig = "0";
            // 是否正确，1正确 0错误
            if (question.getMy_answer().compareTo(question.getAnswerTrue()) == 0) {
                rig = "1";
            }
            // Each entry has the form {"id": "7","result":1}, with the id in quotes and the result
            // as a bare number.
            append.append("{\"id\": \"" + question.getBestAnswerId() + "\",\"result\":" + rig + "},");
        }
        // A length above 1 means at least one entry follows "["; when every question was skipped
        // the length stays 1 and no request is sent.
        if (append.length() > 1) {
            // 排除只有"["的情况
            String examData = append.append("]").toString().replace(",]", "]");
            // Trace: "[" plus "{…1}," plus "{…0}," gives "[{…1},{…0}," and appending "]" gives
            // "[{…1},{…0},]"; the replace turns the trailing ",]" into "]", producing a valid
            // array.
            params.put("examData", examData);
            // no need to know result
            VolleyUtil.getInstance(context)
                    .postJson(CommonUtils2.getApiBaseUrl("/cloud/examresult", context), ApiBase.class, params, null);
        }
    }

    public void loadMessageCount(String userid, ResultCallback<ApiMessageCount> callback) {
        // The unread count request sends only the userid to msgbox/unreadnum on the BBS base URL.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getBbsBaseUrl("msgbox/unreadnum", context),
                ApiMessageCount.class, params, callback);
    }

    public void deleteComment(String commentId, String articleId, String type, ResultCallback<ApiBase> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", commentId);
        params.put("userid", AccountManager.getInstance(context).getToken());
        params.put("type", type);
        // The article id goes into the path: with articleId "42" the URL is the detail base
        // followed by "/42/comment/del". The comment id, token and type are sent as params.
        String url = CommonUtils2.getApiBaseUrl("detail", context) + "/" + articleId + "/comment/del";
        VolleyUtil.getInstance(context).getJson(url, ApiBase.class, params, callback);
    }

    public void getComment(String commentId, String articleId, String type, ResultCallback<CommentDetail> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", commentId);
        params.put("userid", AccountManager.getInstance(context).getToken());
        params.put("type", type);
        // Built the same way as in deleteComment, but with the /comment/get path and a
        // CommentDetail response.
        String url = CommonUtils2.getApiBaseUrl("detail", context) + "/" + articleId + "/comment/get";
        VolleyUtil.getInstance(context).getJson(url, CommentDetail.class, params, callback);
    }


    /**
     * 获取整合广告的数据
     * @param type
     * @param callback
     */
    public void requestMixedAd(String type, ResultCallback<MixedAdBean> callback) {
        // Uses the same device and location set as buildAdParams, plus type and the deeplink flag,
        // and sends it to adplus.
        HashMap<String, String> params = buildBaseParams();
        params.put("time", System.currentTimeMillis() + "");
        params.put("imei", AppVersionHelper.getImei(context));
        params.put("mac", AppVersionHelper.getMacAddress(context));
        params.put("androidid", AppVersionHelper.getAndroidId(context));
        params.put("osv", Build.VERSION.RELEASE);
        params.put("adwidth", "640");
        params.put("adheight", "70");
        params.put("screenwidth", UserPrefs.getDeviceScreenWidth(context) + "");
        params.put("screenheight", UserPrefs.getDeviceScreenHeight(context) + "");
        params.put("net", NetworkUtils.getNetworkType(context) + "");
        params.put("lon", UserPrefs.getLongitude(context));
        params.put("lat", UserPrefs.getLatitude(context));
        params.put("aaid", UserPrefs.getGoogleAdvertisingId(context.getApplicationContext()));
        params.put("density", AppVersionHelper.getDensity(context) + "");
        params.put("model", AppVersionHelper.getModel());
        params.put("make", AppVersionHelper.getManufacturer());
        // Like requestBanner, but this also sets issupportdeeplink and uses the adplus endpoint.
        params.put("type", type);
        params.put("carriername", AppVersionHelper.getCarrierName() + "");
        params.put("useragent", CommonUtils2.getUserAgent(context));
        params.put("issupportdeeplink", "1");
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getRichmanUrl("adplus", context, true),
                MixedAdBean.class, params, callback);
    }




    // 品牌车管家默认展示的品牌车列表
    public void loadCarBrandList(ResultCallback<ApiCarBrandList> callback){
        // Posts only the base fields to gouche/allbrands; loadCarSelect does the same for
        // gouche/quickfind.
        HashMap<String, String> params = buildBaseParams();
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getGoucheUrl("gouche/allbrands"),
                ApiCarBrandList.class, params, callback);
    }

    // 品牌车管家快速找的品牌车列表
    public void loadCarSelect(ResultCallback<ApiCarSelect> callback){
        HashMap<String, String> params = buildBaseParams();
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getGoucheUrl("gouche/quickfind"),
                ApiCarSelect.class, params, callback);
    }

    // 品牌车管家品牌车列表
    public void getCarSimpleInfo(Map<String, String> params, ResultCallback<ApiCarSimpleInfo> callback){
        // addBaseParams writes the eight shared fields into the caller's map before posting,
        // replacing any of the caller's values under those keys.
        addBaseParams(params);
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getGoucheUrl("gouche/filter"),
                ApiCarSimpleInfo.class, params, callback);
    }

    // 品牌车管家汽车类型的车列表
    public void getCarTypeDetail(Map<String, String> params, ResultCallback<ApiCarTypeDetail> callback){
        // The caller's map is changed in place here, as in getCarSimpleInfo.
        addBaseParams(params);
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getGoucheUrl("gouche/classes"),
                ApiCarTypeDetail.class, params, callback);
    }

    // 品牌车管家系列车列表
    public void getGroupCarSeries(Map<String, String> params, ResultCallback<ApiGroupCarSeries> callback){
        // The caller's map is changed in place here as well, then posted to gouche/series.
        addBaseParams(params);
        VolleyUtil.getInstance(context).postJson(CommonUtils2.getGoucheUrl("gouche/series"),
                ApiGroupCarSeries.class, params, callback);
    }

    // 发现tab的汽车资讯信息
    public void getCarNews(long lastId, ResultCallback<ApiCarNews> callback) {
        // Starts from the full ad field set, so news requests also carry the device and location
        // fields.
        Map<String,String> params = buildAdParams();
        // lastId is sent as its decimal string, so 0 becomes "0".
        params.put("lastid", String.valueOf(lastId));
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getGoucheUrl("discovery/news"),
                ApiCarNews.class, params, callback);
    }
}
