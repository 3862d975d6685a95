/*
 * Counts down for the register screen and rewrites the activity's dialog title on every tick with
 * the whole seconds left; finishing does nothing.
 */
package com.rentefen.salesclient.activity;

import android.os.CountDownTimer;

/**
 * 倒计时提醒
 */
class CountDownHintTimer extends CountDownTimer {

    private RegisterCustomerActivity activity;

    public CountDownHintTimer(RegisterCustomerActivity act, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = act;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows as 4 seconds.
        activity.dialog.setTitle("提示     剩余" + millisUntilFinished / 1000 + "秒后关闭");
    }

    @Override
    public void onFinish() {
    }
}
