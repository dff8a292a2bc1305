/*
 * Loads the saved footprint or collect list from file and parses it into LocationJsonData entries.
 * It hands the result to subclass callbacks on the main thread. setTAG_TYPE must be called before
 * run for the footprint key to be used; otherwise the collect key is read. Reading and parsing run
 * on whichever thread calls run, while sorting and onDataParseSuccess run later on the main
 * looper. An empty file or empty list leads to onDataEmpty, and an exception while reading or
 * parsing leads to onDataParseError.
 */
package com.quameto.bean.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quameto.bean.LocationJsonData;
import com.quameto.common.CommonConstants;
import com.quameto.common.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 收藏数据解析类
 */

public abstract class CollectDataReader implements Runnable {

    /**
     * These message codes only select which callback mHandler invokes on the main thread.
     */
    private static final int NO_DATA = 0x0a;//没有数据
    private static final int PARSER_DATA_ERROR = 0x0b;//数据解析失败
    private Context mContext;
    private String TAG_TYPE;

    public CollectDataReader(Context mContext) {
        this.mContext = mContext;
    }

    public void setTAG_TYPE(String TAG_TYPE) {
        this.TAG_TYPE = TAG_TYPE;
    }

    /**
     * The handler is bound to the main looper, so all three callbacks run on the main thread,
     * whichever thread executes run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_DATA:
                    onDataEmpty();
                    break;
                case PARSER_DATA_ERROR:
                    onDataParseError();
                    break;
            }
        }
    };

    @Override
    public void run() {
        String str;

        // equals is called on the constant, so a null TAG_TYPE does not throw and falls back to
        // the collect key like any other value.
        if (CommonConstants.mineFootKey.equals(TAG_TYPE)) {
            str = FileUtils.readString(mContext, CommonConstants.mineFootKey);
        } else {
            str = FileUtils.readString(mContext, CommonConstants.mineCollectKey);
        }

        if (TextUtils.isEmpty(str)) {
            mHandler.sendEmptyMessage(NO_DATA);
        } else {
            try {

                Gson mGson = new Gson();

                final ArrayList<LocationJsonData> datas = mGson.fromJson(str, new TypeToken<ArrayList<LocationJsonData>>(){}.getType());

                // A parsed null or empty list is treated the same as an empty file.
                if (datas == null || datas.isEmpty()) {
                    mHandler.sendEmptyMessage(NO_DATA);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // System properties are process-wide, so this setting is not local to
                            // the sort below.
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            // 按创建时间从新到旧排序
                            Collections.sort(datas, new Comparator<LocationJsonData>() {
                                @Override
                                public int compare(LocationJsonData lhs, LocationJsonData rhs) {
                                    // Orders entries newest first, e.g. lhs at 100 and rhs at 200
                                    // returns 1, placing rhs first; equal times return 0 and keep
                                    // their stored order, since Collections.sort is stable.
                                    return rhs.getCreateTime() > lhs.getCreateTime() ? 1 : (rhs.getCreateTime() < lhs.getCreateTime() ? -1 : 0);
                                }
                            });
                            onDataParseSuccess(datas);
                        }
                    });
                }
            } catch (Exception e) {
                // Only failures during reading and parsing land here; the sort and the success
                // callback run later inside the posted Runnable, outside this try.
                mHandler.sendEmptyMessage(PARSER_DATA_ERROR);
            }
        }
    }



    protected abstract void onDataEmpty();

    protected abstract void onDataParseError();

    protected abstract void onDataParseSuccess(ArrayList<LocationJsonData> datas);
}
