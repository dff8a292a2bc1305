/*
 * Callback for clicks on a mixed ad.
 */
package com.quameto.mvp.banner;

/**
 * 混合广告的点击回调接口
 */
public interface MixAdClickListener {

    void onAdClick(int type, String responseId, boolean interruptAnimation);
}
