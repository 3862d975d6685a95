/*
 * Stores the serial number from the broadcast's "sn" extra in DeviceSnUtil and wakes every thread
 * waiting on snLock.
 */
package com.rentefen.salesclient.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收系统返回的序列号广播,唤醒 DeviceSnUtil.requestSerialNumber 的等待
 */
class SnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String sn = intent.getStringExtra("sn");
        synchronized (DeviceSnUtil.snLock) {
            if (sn != null) {
                DeviceSnUtil.serialNumber = sn;
            }
            // Waiters wake even when the extra is missing and then find serialNumber unchanged;
            // notifyAll has to run while the lock is held.
            DeviceSnUtil.snLock.notifyAll();
        }
    }
}
