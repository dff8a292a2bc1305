package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Umeng feedback agent. The vendor's feedback service is not rebuilt here, so
 * startFeedbackActivity only tells the user it is unavailable.
 */
public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Toast.makeText(context, "在线反馈暂不可用", Toast.LENGTH_SHORT).show();
    }
}
