/*
 * Callback that SlipButton calls with its new checked state whenever a touch changes that state.
 */
package com.rentefen.salesclient.utils;

public interface OnSexChangeListener {

    public void onSexChanged(boolean checkState);
}
