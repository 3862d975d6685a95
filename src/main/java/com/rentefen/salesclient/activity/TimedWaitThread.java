/*
 * Polls once a second until the activity's waitStopFlag is nonzero; if the five-second deadline
 * passes first, it sets the flag itself and sends what 1 to warningHandler, so the warning is sent
 * at most once per run.
 */
package com.rentefen.salesclient.activity;

import android.os.Message;

/**
 * 等待线程,等待5秒后向界面发送提示消息
 */
class TimedWaitThread extends Thread {

    private RegisterCustomerActivity activity;

    TimedWaitThread(RegisterCustomerActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        super.run();

        long timeWait = 5 * 1000;
        activity.waitDeadline = System.currentTimeMillis() + timeWait;
        while (true) {
            // Any nonzero value ends the loop, whether set here or elsewhere.
            if (activity.waitStopFlag != 0) {
                break;
            }

            if (System.currentTimeMillis() >= activity.waitDeadline) {
                activity.waitStopFlag = 1;
                Message msg = new Message();
                msg.what = 1;
                activity.warningHandler.sendMessage(msg);
            }
            // 线程暂停
            try {
                // Checks happen only once a second, so the message can arrive up to about a second
                // after the deadline.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
