/*
 * Contract: load takes parameters P and answers through LoadCallback with either a T or an error
 * string.
 */
package com.quameto.mvp.model;

/**
 * 第一个参数为请求参数，第二个参数为结果回调
 */
public interface ModelLoader<P, T> {

    interface LoadCallback<T> {
        void onSuccess(T result);

        void onError(String error);
    }

    void load(P params, LoadCallback<T> callback);
}
