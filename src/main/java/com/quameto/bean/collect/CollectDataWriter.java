/*
 * Adds the given item to the footprint list or toggles it in the collect list, then writes the
 * list back to file. run serializes the item, reads the stored JSON list for the key chosen by
 * TAG_TYPE, and removes any entry with the same id and class name. For the collect list, an entry
 * that was found stays removed; otherwise the item is appended. For the footprint list, the item
 * is always appended and the saved list is trimmed. The outcome reaches the subclass on the main
 * thread through mHandler, and success passes along whether an entry was removed.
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

/**
 * 收藏数据保存类
 */
public abstract class CollectDataWriter<T extends Collectable> implements Runnable {

    private static final int DATA_PROCESS_SUCCESS = 0xaa;
    private static final int DATA_PROCESS_FAILURE = 0xbb;

    private Context mContext;
    private T mCollectData;
    /**
     * Set only inside run, when a stored entry with the same id and class name was removed; it
     * stays false when nothing matched.
     */
    private boolean mRemoved;//true:已收藏
    private String TAG_TYPE;

    public CollectDataWriter(Context context, T data, String TAG_TYPE) {
        mContext = context;
        mCollectData = data;
        this.TAG_TYPE = TAG_TYPE;
    }

    /**
     * onDataProcessSuccess reads mRemoved, which run writes on the worker thread before it sends
     * the success message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_PROCESS_SUCCESS:
                    onDataProcessSuccess(mRemoved);
                    break;
                case DATA_PROCESS_FAILURE:
                    onDataProcessFailure();
                    break;
            }
        }
    };

    @Override
    public void run() {
        // A null item reports failure without reading or writing any file.
        if (mCollectData == null) {
            mHandler.sendEmptyMessage(DATA_PROCESS_FAILURE);
            return;
        }
        try {
            Gson mGson = new Gson();
            String newJson = mGson.toJson(mCollectData);
            // The runtime class name is part of the key, so items of different classes that share
            // an ID are kept as separate entries.
            String newType = mCollectData.getClass().getName();
            String newId = mCollectData.getID();
            String oldJson = "";
            if (CommonConstants.mineFootKey.equals(TAG_TYPE)) {
                oldJson = FileUtils.readString(mContext, CommonConstants.mineFootKey);
            } else {
                oldJson = FileUtils.readString(mContext, CommonConstants.mineCollectKey);
            }
            ArrayList<LocationJsonData> datas;
            if (TextUtils.isEmpty(oldJson)) {
                datas = new ArrayList<>();
            } else {
                // Malformed stored JSON throws here and ends in the failure callback through the
                // catch below.
                datas = mGson.fromJson(oldJson, new TypeToken<ArrayList<LocationJsonData>>(){}.getType());
            }
            // The loop breaks right after remove, so the for-each never continues over the
            // modified list, which would throw ConcurrentModificationException. A stored entry
            // with a null id or type throws here and also ends in failure.
            for (LocationJsonData data : datas) {
                if (data.getId().equals(mCollectData.getID()) && data.getType().equals(newType)) {
                    mRemoved = datas.remove(data);
                    break;
                }
            }
            // Collect list: a matched entry stays removed, which un-collects it, and a new item is
            // appended. Footprint list: the item is always appended, so revisiting moves it to the
            // end, e.g. [A,B,C] with B again becomes [A,C,B].
            if (!mRemoved || CommonConstants.mineFootKey.equals(TAG_TYPE)) {
                datas.add(new LocationJsonData(newId, newType, newJson));
            }
            if (CommonConstants.mineFootKey.equals(TAG_TYPE)) {
                // Footprint lists of 50 or more are saved as their last 49 entries. For example,
                // 50 entries save 49, indices 1 to 49.
                if (datas.size() <50){
                    if (FileUtils.saveString(mContext, mGson.toJson(datas), CommonConstants.mineFootKey)) {
                        mHandler.sendEmptyMessage(DATA_PROCESS_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(DATA_PROCESS_FAILURE);
                    }
                }else {
                    // Each visit is appended at the end, so the kept tail drops the oldest
                    // entries; e.g. 60 entries keep indices 11 to 59.
                    if (FileUtils.saveString(mContext, mGson.toJson(datas.subList(datas.size() - 49, datas.size())), CommonConstants.mineFootKey)) {
                        mHandler.sendEmptyMessage(DATA_PROCESS_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(DATA_PROCESS_FAILURE);
                    }
                }
            } else {
                // The collect list is saved with no size limit.
                if (FileUtils.saveString(mContext, mGson.toJson(datas), CommonConstants.mineCollectKey)) {
                    mHandler.sendEmptyMessage(DATA_PROCESS_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(DATA_PROCESS_FAILURE);
                }
            }
        } catch (Exception e) {
            // An exception from serializing, reading, parsing or saving reports failure, and the
            // file is not rewritten.
            mHandler.sendEmptyMessage(DATA_PROCESS_FAILURE);
        }
    }

    protected abstract void onDataProcessSuccess(boolean isRemoved);

    protected abstract void onDataProcessFailure();

}
