/*
 * Lazily creates one PayChannelRequest, held as a VipPayChannelLoader in a static field, and
 * returns that object on every later call whatever context is passed.
 */
package com.quameto.common.provider2;

import android.content.Context;

import com.quameto.common.data.VipPayChannelLoader;
import com.quameto.common.vip.PayChannelRequest;

public class ExamServiceProvider {
    private static VipPayChannelLoader instance;

    public static VipPayChannelLoader getExamService(Context context) {
        if(null == instance) {
            instance = new PayChannelRequest(context);
        }

        return instance;
    }
}
