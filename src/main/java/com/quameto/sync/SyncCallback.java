package com.quameto.sync;

/**
 * 同步状态回调接口
 */
public interface SyncCallback {

    /**
     * 当同步状态发生变化的时候
     *
     * @param state 0 开始同步，1 同步完成，2 同步异常
     */
    void onSyncState(int state);
}
