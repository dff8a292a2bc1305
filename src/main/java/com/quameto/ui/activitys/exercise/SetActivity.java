/*
 * Shows the exercise settings screen: four on/off switches stored in the "user_info" preferences,
 * and a slider that sets the screen brightness. afterOnCreate loads the four flags in getData
 * before initView binds the views, because initIvAction reads those fields to choose each switch's
 * drawable. Each switch tap flips its field, redraws the switch and commits the new value at once.
 * The commit button writes all four flags again and leaves without a transition animation. The
 * slider writes the system brightness setting and applies the same level to this window.
 */
package com.quameto.ui.activitys.exercise;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.Logger;
import com.quameto.zgz.R;

public class SetActivity extends BaseActivity implements OnClickListener {
    private Button btnCommit;
    private String PAGE_NAME = "ExerciseSettingActivity";

    private final static String TAG = "SetActivity";

    private ImageView ivNext, ivExplain, ivMove, ivSound;
    private boolean next, explain, move, sound;

    /**
     * Type codes passed to initIvAction; the click handler switches on them to choose which field,
     * view and preference key to update.
     */
    private final int SELECT_SOUND = 1, SELECT_MOVE = 2, SELECT_NEXT = 3, SELECT_EXPLAIN = 4;

    private TextView seekBarText;

    /**
     * Turns the slider position into window brightness, shows it as a percentage and logs a
     * "setlight" event for each accepted change.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        /**
         * 拖动过程中改变数值
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user are applied; calls to setProgress from code are skipped here.
            if (fromUser) {
                // 获取当前进度
                Integer progressValue = seekBar.getProgress();
                System.out.println(progressValue);
                // 屏幕亮度的实现
                boolean written = false;
                try {
                    // Writing the system setting can throw, for example without the write-settings
                    // permission. The error is logged and the slider value is used below instead of
                    // the read-back.
                    written = android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, progressValue);
                } catch (Exception e) {
                    Logger.error(TAG, e.toString(), e);
                }
                // 取出系统屏幕亮度
                Integer nowLightness = written ? android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1) : progressValue;
                LayoutParams lp = getWindow().getAttributes();
                float val;
                // Levels below 30, and the -1 read-back when the setting is absent, are ignored
                // and the window keeps its brightness. For example, 128 gives 128/255 ≈ 0.502, so
                // the text shows "50 %" and the window brightness becomes 0.502.
                if (30 <= nowLightness && nowLightness <= 255) {
                    val = (float) nowLightness / (float) 255;
                    seekBarText.setText((int) (val * 100) + " %");
                    lp.screenBrightness = val;
                    // 统计
                    StatisticsLogger.logEvent(SetActivity.this, PAGE_NAME, "setlight");
                    // 软件内部调节亮度
                    getWindow().setAttributes(lp);
                }
            }
        }

        /**
         * 拖动开始
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 拖动事件
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 停止拖动事件
        }
    };

    @Override
    protected String getSubTitle() {
        return null;
    }

    @Override
    protected void afterOnCreate() {
        getData();
        initView();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_setting_exercise;
    }

    /**
     * When a key is missing, next and explain default to on and move and sound default to off.
     */
    private void getData() {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        next = sp.getBoolean("exercise_next", true);
        explain = sp.getBoolean("exercise_explain", true);
        move = sp.getBoolean("exercise_move", false);
        sound = sp.getBoolean("exercise_sound", false);

    }

    /**
     * Must run after getData, because initIvAction draws each switch from the fields loaded there.
     */
    private void initView() {
        btnCommit = (Button) findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(this);

        ivNext = (ImageView) findViewById(R.id.ImageViewNext);
        ivExplain = (ImageView) findViewById(R.id.ImageViewExplain);
        ivMove = (ImageView) findViewById(R.id.ImageViewMove);
        ivSound = (ImageView) findViewById(R.id.ImageViewSound);

        initIvAction(ivNext, next, SELECT_NEXT);
        initIvAction(ivExplain, explain, SELECT_EXPLAIN);
        initIvAction(ivMove, move, SELECT_MOVE);
        initIvAction(ivSound, sound, SELECT_SOUND);

        // 亮度调节
        seekBarText = (TextView) findViewById(R.id.SeekBarText);
        SeekBar bar = (SeekBar) findViewById(R.id.MySeekBar);
        // The slider starts at the current system brightness, or 255 if that setting cannot be
        // read.
        bar.setProgress(android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                255));
        bar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Sets the on/off drawable and a click listener that captures condition. Each click calls
     * initIvAction again on the same view with the flipped value, which replaces the listener, so
     * the captured condition always matches what the switch shows.
     */
    private void initIvAction(final ImageView iv, final boolean condition, final int type) {
        iv.setBackgroundResource(condition ? R.drawable.table_on : R.drawable.table_off);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();

                boolean newSelectedStatus = !condition;
                String commentStr = "";
                // The analytics suffix names the new state. A switch that was on (condition true)
                // logs, for example, "next_off".
                commentStr = condition ? "_off" : "_on";

                switch (type) {
                case SELECT_NEXT:
                    StatisticsLogger.logEvent(SetActivity.this, PAGE_NAME, "next" + commentStr);
                    next = newSelectedStatus;
                    initIvAction(ivNext, next, SELECT_NEXT);
                    editor.putBoolean("exercise_next", next);
                    break;
                case SELECT_EXPLAIN:
                    StatisticsLogger.logEvent(SetActivity.this, PAGE_NAME, "explain" + commentStr);
                    explain = newSelectedStatus;
                    initIvAction(ivExplain, explain, SELECT_EXPLAIN);
                    editor.putBoolean("exercise_explain", explain);
                    break;
                case SELECT_MOVE:
                    StatisticsLogger.logEvent(SetActivity.this, PAGE_NAME, "move" + commentStr);
                    move = newSelectedStatus;
                    initIvAction(ivMove, move, SELECT_MOVE);
                    editor.putBoolean("exercise_move", move);
                    break;
                case SELECT_SOUND:
                    StatisticsLogger.logEvent(SetActivity.this, PAGE_NAME, "sound" + commentStr);
                    sound = newSelectedStatus;
                    initIvAction(ivSound, sound, SELECT_SOUND);
                    editor.putBoolean("exercise_sound", sound);
                    break;
                }
                // The change is committed right away, so it persists even if the user leaves
                // without pressing the commit button.
                editor.commit();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the commit button uses this handler; the switch images have their own listeners set
        // in initIvAction.
        switch (v.getId()) {
        case R.id.btnCommit:
            SharedPreferences.Editor editor = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
            editor.putBoolean("exercise_next", next);
            editor.putBoolean("exercise_explain", explain);
            editor.putBoolean("exercise_move", move);
            editor.putBoolean("exercise_sound", sound);
            editor.commit();

            onBackPressed();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so it replaces the default exit animation with the no_anim pair,
        // both when leaving through the commit button and through the back key.
        this.overridePendingTransition(R.anim.no_anim_in, R.anim.no_anim_out);
    }
}
