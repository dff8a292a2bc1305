/*
 * Keeps the exercise text size level in UserPrefs and tells weakly held listeners when it changes.
 * setSizeLevel always persists the level but notifies only when it differs from the cached
 * sizeLevel. computeSizeLevel scales a base pixel size by the stored level and converts it to sp.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.common.data.TextSizeController;
import com.quameto.db.helper.UserPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 字体管理器
 */
public class TextSizeManager implements TextSizeController {

    /**
     * Stored levels are 0 small, 1 medium and 2 large, matching the cases in computeSizeLevel.
     */
    private final int largeSize = 2;
    private final int mediumSize = 1;
    private final int smallSize = 0;

    private final Context context;
    private int sizeLevel;
    private List<WeakReference<SizeChangeListener>> listeners = new ArrayList<>();

    public TextSizeManager(Context context) {
        this.context = context;
        sizeLevel = UserPrefs.getExerciseTextSize(this.context);
    }

    @Override
    public int computeSizeLevel(float baseSize){
        // Reads the preference directly, not sizeLevel. For example, level 2 with a base of 30 px
        // gives 36 px, and at scaledDensity 2 that is (int)(18 + 0.5) = 18 sp; an unknown level
        // yields 0.
        switch (UserPrefs.getExerciseTextSize(context)){
            case 0:
                baseSize = baseSize * 0.86F;
                break;
            case 1:
                break;
            case 2:
                baseSize = baseSize * 1.2F;
                break;
            default:
                baseSize = 0;
                break;
        }
        baseSize = pxToSp(context,baseSize);
        return (int) baseSize;
    }


    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest for positive values.
        return (int) (pxValue / fontScale + 0.5f);
    }

    @Override
    public void setSizeLevel(int l) {
        UserPrefs.setExerciseTextSize(context, l);
        if (sizeLevel != l) {
            sizeLevel = l;
            notifyListeners();
        }
    }

    @Override
    public void addSizeChangeListener(SizeChangeListener listener) {
        if (!containsListener(listener)) {
            // Weak references let listeners be collected without being removed; cleared entries
            // stay in the list and are skipped when notifying.
            listeners.add(new WeakReference<SizeChangeListener>(listener));
        }
    }

    /**
     * 列表中保存的是弱引用，需要比较引用的对象
     */
    private boolean containsListener(SizeChangeListener listener) {
        for (WeakReference<SizeChangeListener> ref : listeners) {
            if (ref.get() == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通知所有监听者字体大小改变
     */
    private void notifyListeners(){
        for(WeakReference<SizeChangeListener> ref: listeners){
            SizeChangeListener listener = ref.get();
            if(listener != null){
                listener.onSizeChange();
            }
        }
    }
}
