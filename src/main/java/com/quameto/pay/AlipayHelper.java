/*
 * Starts an Alipay payment on a new background thread, away from the calling thread. The result
 * string from PayTask.pay is posted back through the given Handler.
 */
package com.quameto.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.quameto.bean.pay.ApiAlipay;

public class AlipayHelper {


    public static void pay(final Activity activity, final Handler handler,final ApiAlipay apiAlipay) {

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(activity);
                    String result = alipay.pay(apiAlipay.getPayinfo(), true);
                    // The handler receives a message with what set to 1 and the raw result string
                    // in obj, so its handleMessage must check for what 1 and cast obj to String.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
    }
}
