/*
 * Implements the practice settings over three stores. Most values go to UserPrefs and vibration
 * goes to a ToggleController. The text-size mode is written through a TextSizeController, while
 * the font checks read the level back from UserPrefs. The voice, vibrate, auto-next and mode
 * setters then notify each listener still referenced, but the night-mode and show-answer setters
 * do not.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.App;
import com.quameto.common.data.SettingsStore;
import com.quameto.common.data.TextSizeController;
import com.quameto.common.data.ToggleController;
import com.quameto.common.provider.TextSizeControllerProvider;
import com.quameto.common.provider.ToggleControllerProvider;
import com.quameto.db.helper.UserPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * SettingsStore 实现
 *
 * 封装 UserPrefs.isExerciseSound/isExerciseNext/getExerciseTextSize/isExerciseAnalysis 等
 */
public class SettingsStoreImpl implements SettingsStore {

    private Context appContext;
    private ToggleController prefs;   // 开关控制器
    private TextSizeController modeStore;  // 字体大小控制器
    /**
     * Weak references let a listener be garbage collected while it is registered; cleared entries
     * are skipped, not removed.
     */
    private List<WeakReference<ChangeListener>> listeners = new ArrayList<>();

    public SettingsStoreImpl(Context context) {
        this.appContext = App.getInstance();
        this.prefs = ToggleControllerProvider.get(appContext);
        this.modeStore = TextSizeControllerProvider.get(appContext);
    }

    @Override
    public void setVoiceEnabled(boolean enabled) {
        UserPrefs.setExerciseSound(appContext, enabled);
        notifyListeners();
    }

    @Override
    public boolean isVoiceEnabled() {
        return UserPrefs.isExerciseSound(appContext);
    }

    @Override
    public void setVibrateEnabled(boolean enabled) {
        prefs.setEnabled(enabled);
        notifyListeners();
    }

    @Override
    public boolean isVibrateEnabled() {
        return prefs.isEnabled();
    }

    @Override
    public void setAutoNext(boolean enabled) {
        UserPrefs.setExerciseNext(appContext, enabled);
        notifyListeners();
    }

    @Override
    public boolean isAutoNext() {
        return UserPrefs.isExerciseNext(appContext);
    }

    @Override
    public void setMode(int mode) {
        // Writes the level through TextSizeController, while isFontLarge, isFontNormal and
        // isFontSmall read it from UserPrefs, so those checks agree only if the controller
        // persists to the same preference.
        modeStore.setSizeLevel(mode);
        notifyListeners();
    }

    @Override
    public boolean isShowAnswer() {
        // Reads the "beiti" preference, the one call here without a context argument.
        return UserPrefs.isExerciseBeiti();
    }

    @Override
    public boolean isFontLarge() {
        // Text size levels as setMode stores them: 0 small, 1 normal, 2 large.
        return UserPrefs.getExerciseTextSize(appContext) == 2;
    }

    @Override
    public boolean isFontNormal() {
        return UserPrefs.getExerciseTextSize(appContext) == 1;
    }

    @Override
    public boolean isFontSmall() {
        return UserPrefs.getExerciseTextSize(appContext) == 0;
    }

    @Override
    public boolean isNightMode() {
        // Night mode is backed by the UserPrefs exercise-analysis flag, which this getter and
        // setNightMode read and write.
        return UserPrefs.isExerciseAnalysis(appContext);
    }

    @Override
    public void setNightMode(boolean enabled) {
        UserPrefs.setExerciseAnalysis(appContext, enabled);
    }

    @Override
    public void setShowAnswer(boolean enabled) {
        UserPrefs.setExerciseBeiti(enabled);
    }

    @Override
    public boolean isFirstLaunch() {
        // True until a car type has been selected.
        return !UserPrefs.isCarTypeSelected(appContext);
    }

    /**
     * Calls each listener still referenced, in list order, on the caller's thread.
     */
    private void notifyListeners() {
        for (WeakReference<ChangeListener> ref : listeners) {
            ChangeListener listener = ref.get();
            if (listener != null) {
                listener.onChanged();
            }
        }
    }
}
