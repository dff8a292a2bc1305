package com.quameto.bean.vip;

import java.io.Serializable;

/**
 * One stage of the expert course as the stage pager shows it: its 0-based index, whether study
 * progress has reached it yet, its chapter count and the chapter the user is on. Passed to the
 * stage screen as the "vip_phase_info" extra.
 */
public class VIPPhaseLockInfoBean implements Serializable {

    private int phaseIndex;
    private boolean isLocked;
    private int totalChapter;
    private int currentChapter;

    public int getPhaseIndex() {
        return phaseIndex;
    }

    public void setPhaseIndex(int phaseIndex) {
        this.phaseIndex = phaseIndex;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public int getTotalChapter() {
        return totalChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }
}
