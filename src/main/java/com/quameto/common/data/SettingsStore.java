/*
 * Reads and writes practice settings: voice, vibration, auto-next, text-size mode, answer display,
 * night mode, and a first-launch flag.
 */
package com.quameto.common.data;

/**
 * 练习设置的读写接口
 */
public interface SettingsStore {

    void setVoiceEnabled(boolean enabled);
    boolean isVoiceEnabled();

    void setVibrateEnabled(boolean enabled);
    boolean isVibrateEnabled();

    void setAutoNext(boolean enabled);
    boolean isAutoNext();

    void setMode(int mode);

    boolean isShowAnswer();

    boolean isFontLarge();

    boolean isFontNormal();

    boolean isFontSmall();

    boolean isNightMode();

    void setNightMode(boolean enabled);

    void setShowAnswer(boolean enabled);

    boolean isFirstLaunch();

    /** 设置变更监听 */
    interface ChangeListener {
        /**
         * Carries no details, so a listener re-reads whatever settings it needs.
         */
        void onChanged();
    }
}
