/*
 * Timer job that, when it runs, posts a message with what 2 to the activity's resultHandler,
 * printing any exception raised while sending.
 */
package com.rentefen.salesclient.activity;

import android.os.Message;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    private RegisterCustomerActivity activity;

    TimeoutTask(RegisterCustomerActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            msg.what = 2;
            activity.resultHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
