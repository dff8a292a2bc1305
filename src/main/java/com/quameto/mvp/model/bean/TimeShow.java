package com.quameto.mvp.model.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * The countdown of a time-limited offer as two-digit texts. Each setter notifies its own
 * property (BR ids day 6, hour 9, minute 13, second 16), so the bound views redraw only the part
 * that ticked.
 */
public class TimeShow extends BaseObservable {

    private static final int BR_DAY = 6;
    private static final int BR_HOUR = 9;
    private static final int BR_MINUTE = 13;
    private static final int BR_SECOND = 16;

    private String day;
    private String hour;
    private String minute;
    private String second;

    @Bindable
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
        notifyPropertyChanged(BR_DAY);
    }

    @Bindable
    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
        notifyPropertyChanged(BR_HOUR);
    }

    @Bindable
    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
        notifyPropertyChanged(BR_MINUTE);
    }

    @Bindable
    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
        notifyPropertyChanged(BR_SECOND);
    }
}
