/*
 * Downloads the home configuration bundle, caches it to a file and serves sections of it from that
 * cache. On a code-0 response, load writes the whole object under a fixed file name, then reads it
 * back through the getters to copy the share text and the ad interval into UserPrefs before
 * calling finishUpdate. Each getter re-reads the file, so it returns data from the latest
 * successful load, possibly from an earlier session. It returns null when the file or any step of
 * the path is missing.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiEvaluate;
import com.quameto.common.data.EvaluateLoader;
import com.quameto.common.FileUtils;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;

/**
 * 请求主页一系列数据
 */
public class HomeEvaluateLoader implements EvaluateLoader{

    private Context context;

    public HomeEvaluateLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(Void request, final ResultCallback<ApiEvaluate> callback) {
        DatabaseManager.getInstance(this.context).loadEvaluate(
                new VolleyUtil.ResultCallback<ApiEvaluate>() {
                    @Override
                    public void onSuccess(ApiEvaluate response) {
                        handleResult(response);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    public void handleResult(ApiEvaluate result) {
                        // Only a non-null code-0 response is cached; a failing response leaves the
                        // previous cache file in place.
                        if (result != null && result.getCode() == 0) {
                            // Writing must come first, because getHomeShareData and getHomeAdData
                            // below read the file and not the in-memory result.
                            FileUtils.writeObject(context, "home_evaluate_dialog_json_txt", result);
                            ApiEvaluate.ResultEntity.HomeShareEntiry.DataEntity homeShare = getHomeShareData();
                            if(homeShare != null) {
                                UserPrefs.setHomeShareText(context, homeShare.getText());
                            }
                            ApiEvaluate.ResultEntity.HomeAdEntiry.DataEntity homeAd = getHomeAdData();
                            if(homeAd != null) {
                                UserPrefs.setHomeAdInterval(HomeEvaluateLoader.this.context, homeAd.getInteval());
                            }
                            // A null result or a non-zero code ends without calling the callback
                            // at all, so the caller sees neither finishUpdate nor onError.
                            if (callback != null) {
                                callback.finishUpdate(result);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Any read or parse exception is swallowed and reported as null, so a corrupt cache is handled
     * like an absent one.
     */
    public ApiEvaluate readCachedEvaluate() {
        ApiEvaluate result = null;
        try {
            result = FileUtils.readObject(context, "home_evaluate_dialog_json_txt", ApiEvaluate.class);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 获取主页分享设置数据，可以在{@link #load}方法后调用
     */
    @Override
    public ApiEvaluate.ResultEntity.HomeShareEntiry.DataEntity getHomeShareData() {
        // Can also be called before any load in this session, returning whatever an earlier run
        // cached.
        ApiEvaluate result = readCachedEvaluate();
        if (result != null && result.getResult() != null && result.getResult().getHomeshare() != null
                && result.getResult().getHomeshare().getData() != null) {
            return result.getResult().getHomeshare().getData();
        }
        return null;
    }

    /**
     * 获取考试说明信息
     */
    @Override
    public ApiEvaluate.ResultEntity.ExamexplainEntity.DataEntity getExamExplainData() {
        // Each level from the result down to data must be present, or null is returned.
        ApiEvaluate result = readCachedEvaluate();
        if (result != null && result.getResult() != null && result.getResult().getExamexplain() != null
                && result.getResult().getExamexplain().getData() != null) {
            return result.getResult().getExamexplain().getData();
        }

        return null;
    }

    /**
     * 获取主页广告信息
     */
    public ApiEvaluate.ResultEntity.HomeAdEntiry.DataEntity getHomeAdData() {
        // load uses this to copy the ad interval into UserPrefs; each call costs a full file read
        // and parse.
        ApiEvaluate result = readCachedEvaluate();
        if (result != null && result.getResult() != null && result.getResult().getHomeAd() != null
                && result.getResult().getHomeAd().getData() != null) {
            return result.getResult().getHomeAd().getData();
        }
        return null;
    }

    /**
     * 获取首页推广广告数据
     */
    @Override
    public ApiEvaluate.ResultEntity.HomeAdSpreadEntity.DataEntity getHomeAdSpreadData() {
        ApiEvaluate result = readCachedEvaluate();
        if (result != null && result.getResult() != null && result.getResult().getHomeAdSpread() != null
                && result.getResult().getHomeAdSpread().getData() != null) {
            return result.getResult().getHomeAdSpread().getData();
        }
        return null;
    }

    /**
     * 获取购车数据
     */
    @Override
    public ApiEvaluate.ResultEntity.GoucheEntity.DataEntity getGoucheData() {
        // Returns null instead of throwing when the cached bundle lacks the gouche section.
        ApiEvaluate result = readCachedEvaluate();
        if (result != null && result.getResult() != null && result.getResult().getGouche() != null
                && result.getResult().getGouche().getData() != null) {
            return result.getResult().getGouche().getData();
        }

        return null;
    }

    /**
     * 获取科目四拿本数据
     */
    @Override
    public ApiEvaluate.ResultEntity.Kemu4nabenEntiry.DataEntity getKemu4nabenData() {
        ApiEvaluate result = readCachedEvaluate();
        if (result != null && result.getResult() != null && result.getResult().getKemu4naben() != null
                && result.getResult().getKemu4naben().getData() != null) {
            return result.getResult().getKemu4naben().getData();
        }

        return null;
    }
}
