/*
 * Shows short in-app notices: plain toasts reuse one shared Toast, a custom-layout toast is built
 * on each call, and two reward popups appear only for a positive coin count while the app is in
 * the foreground. Both popups are built on the application context rather than an activity, so
 * each needs a window type chosen by SDK level. The task-finish popup is a Dialog closed by its
 * buttons or by an "onStop" broadcast. The coin popup is a bare view added to the WindowManager
 * and removed by its button or by a five-second timer, whichever comes first.
 */
package com.frame.lib.common.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quameto.App;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.PhoneUtils;
import com.quameto.ui.activitys.TaskListActivity;
import com.quameto.ui.activitys.jiakaopk.PKHomeActivity;
import com.quameto.zgz.R;

/**
 * 提示框辅助工具.
 */
public final class TipUtils {
    /**
     * Shared by showToast and showToastRes and created lazily on the application context, so a new
     * message replaces the text of the toast already showing instead of queuing another one.
     */
    private static Toast toast;

    //Toast
    public static void showToast(Context context, String str) {
        // Null or empty text is ignored, so no toast appears and the shared toast is not created.
        if (!TextUtils.isEmpty(str)) {
            if (toast == null) {
                toast = Toast.makeText(App.getInstance().getApplicationContext(), str, Toast.LENGTH_SHORT);
            }
            // setText is needed even right after makeText because a reused toast still holds the
            // previous message.
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Same reuse as showToast, but with no emptiness check; strRes is passed on as a string
     * resource id.
     */
    public static void showToastRes(Context context, int strRes) {
        if (toast == null) {
            toast = Toast.makeText(App.getInstance().getApplicationContext(), strRes, Toast.LENGTH_SHORT);
        }
        toast.setText(strRes);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCollectToast(Context context, int textId) {
        // A fresh Toast on each call, not the shared one, because it carries its own inflated
        // layout instead of the default text view.
        Toast toast = new Toast(context.getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView = inflater.inflate(R.layout.layout_collect_success, null);
        TextView textView = (TextView) localView.findViewById(R.id.tv_collect_info);
        textView.setText(textId);
        // Anchored at the bottom with a vertical offset of 100 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setView(localView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showTaskFinishDialog(int coin) {
        // Zero or negative rewards show nothing, and neither does a call made while the app is in
        // the background.
        if (coin <= 0) {
            return;
        }

        if (!PhoneUtils.isAppInForeground()) {
            return;
        }

        final Context context = App.getInstance();
        // Built on the application context, so the window type set below is what lets it show
        // without an activity.
        final Dialog dialog = new Dialog(context, R.style.dialogFullscreen);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_task_finish, null);
        dialog.setContentView(view);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);

        final String tips = "任务完成，奖励你" + coin + "金币";
        tvTips.setText(tips);
        Button btnTry = (Button) view.findViewById(R.id.btn_try);
        btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // 日志记录
                StatisticsLogger.logEventByKey("TaskE_ClickPK");

                // 马上去pk
                Intent intent = new Intent(context, PKHomeActivity.class);
                // The start comes from the application context, which is not an activity, so the
                // new-task flag is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        ImageView btnClos = (ImageView) view.findViewById(R.id.iv_close);
        btnClos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // TYPE_TOAST from API 19 (KitKat) upward and TYPE_PHONE below; the type must be set on the
        // window before show() is called.
        int wtype = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wtype = WindowManager.LayoutParams.TYPE_TOAST;
        }
        dialog.getWindow().setType(wtype);

        dialog.show();

        StatisticsLogger.logEventByKey("TaskE_Showdialog");

        // 监听onStop事件
        context.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                if ("onStop".equals(action)) {
                    context.unregisterReceiver(this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }, new IntentFilter("onStop"));

    }

    /**
     * 只有在APP位于最前台的时候才可以弹出框
     *
     * @param coin 任务奖励
     */
    public static void showCoinDialog(int coin) {
        if (coin <= 0) {
            return;
        }

        if (!PhoneUtils.isAppInForeground()) {
            return;
        }

        // A one-element array lets the button listener and the timer read and set the same flag;
        // whichever runs first removes the view and the other does nothing, since removing a view
        // that is no longer attached would throw.
        final boolean[] isDismissed = {false};

        final Context appContext = App.getInstance();

        final WindowManager mWindowManager = (WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent because it becomes a top-level window of its own.
        final View view = inflater.inflate(R.layout.dialog_coin_tip, null);
        Button btnCheck = (Button) view.findViewById(R.id.btn_check);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        final String tip = "亲，恭喜您完成任务，奖励" + coin + "金币。";
        tvTip.setText(tip);

        btnCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (view != null && mWindowManager != null) {
                    if (!isDismissed[0]) {
                        isDismissed[0] = true;
                        mWindowManager.removeView(view);
                    }
                }
                StatisticsLogger.logEventByKey("TaskF_ClickCheck");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(appContext, TaskListActivity.class);
                appContext.startActivity(intent);

            }
        });

        int wtype = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wtype = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // Not focusable and not touch-modal: the bar never takes key focus and touches outside it
        // go to the windows beneath, so the app under it stays usable.
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(wtype,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.BOTTOM;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.windowAnimations = R.style.dialogBottomAnimationStyle;

        mWindowManager.addView(view, mLayoutParams);

        StatisticsLogger.logEventByKey("TaskF_Show");

        // Five-second countdown; the one-second ticks do nothing, and only onFinish matters.
        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (view != null && mWindowManager != null) {
                    if (!isDismissed[0]) {
                        isDismissed[0] = true;
                        mWindowManager.removeView(view);
                    }
                }
            }
        };
        timer.start();
    }
}
