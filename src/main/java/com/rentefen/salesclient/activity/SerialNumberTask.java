/*
 * Reads the device serial number, stores it on the activity and reports the outcome to snHandler:
 * what is 1 when a non-empty number was found, otherwise 0.
 */
package com.rentefen.salesclient.activity;

import android.os.Message;

import com.rentefen.salesclient.utils.DeviceSnUtil;

class SerialNumberTask implements Runnable {

    private RegisterCustomerActivity activity;

    SerialNumberTask(RegisterCustomerActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0;
        // On matching builds this can block for up to 20 seconds while it waits for the broadcast
        // reply.
        activity.serialNumber = DeviceSnUtil.getSerialNumber(activity);
        if (activity.serialNumber != null && !activity.serialNumber.equals("")) {
            msg.what = 1;
        }
        activity.snHandler.sendMessage(msg);
    }
}
