package com.quameto.common;

import com.android.volley.VolleyError;
import com.quameto.common.data.DataLoader;

/**
 * Runs one DataLoader with the params it holds and reports the load state and the result to its
 * DataReceiver. The params are kept, so loadData() repeats the last request (tap to retry).
 */
public class NetWorkController<T, P> implements DataLoader.ResultCallback<T> {
    private final DataLoader<T, P> mDataLoader;
    private DataReceiver<T> mDataReceiver;
    private P mParams;
    private boolean mHasData;

    public NetWorkController(DataReceiver<T> receiver, DataLoader<T, P> dataLoader) {
        mDataReceiver = receiver;
        mDataLoader = dataLoader;
    }

    public void setDataReceiver(DataReceiver<T> receiver) {
        mDataReceiver = receiver;
    }

    /**
     * Keeps the params and loads with them at once.
     */
    public void setParams(P params) {
        storeParams(params);
        loadData();
    }

    /**
     * Only keeps the params; the next loadData() uses them.
     */
    public void storeParams(P params) {
        mParams = params;
    }

    public void loadData() {
        notifyState(mHasData ? 1 : 0);
        mDataLoader.load(mParams, this);
    }

    @Override
    public void finishUpdate(T data) {
        mHasData = true;
        if (mDataReceiver != null) {
            mDataReceiver.onReceiveData(data);
        }
        notifyState(2);
    }

    @Override
    public void onError(VolleyError error) {
        notifyState(3);
    }

    @Override
    public void onError(String message) {
        notifyState(4);
    }

    private void notifyState(int state) {
        if (mDataReceiver != null) {
            mDataReceiver.onStateChange(state);
        }
    }
}
