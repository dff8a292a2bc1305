/*
 * Callback interface that delivers a single boolean result through onResult.
 */
package com.quameto.common;

public interface BoolCallback {

    void onResult(boolean b);
}
