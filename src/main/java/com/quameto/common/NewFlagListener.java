/*
 * Single-method callback that hands its implementers a boolean flag value.
 */
package com.quameto.common;

/**
 * 新消息回调函数。
 */
public interface NewFlagListener {
    void onNewFlagChange(boolean newFlag);
}
