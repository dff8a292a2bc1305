package com.quameto.common.data;

/**
 * A boolean settings that can be toggled on and off
 *
 */
public interface ToggleController {
    /**
     * A boolean setting whose listeners receive the enabled state; it also takes an int value
     * through setValue and scaleValue.
     */
    public void addChangeListener(ChangeListener listener);

    public boolean isEnabled();

    public int scaleValue(int val);

    public void setEnabled(boolean val);

    public void setValue(int val);

    public static interface ChangeListener {
        public void onChange(boolean isEnabled);
    }
}
