/*
 * Obtains the device serial number by broadcast on builds whose display ID contains A2107 or
 * A2207, and returns an empty string on all other builds. requestSerialNumber registers a receiver
 * for the reply, sends the request broadcast and waits on snLock for up to 20 seconds. The result
 * is whatever the static serialNumber field holds after the wait; once it is non-empty, later
 * calls return it without another broadcast.
 */
package com.rentefen.salesclient.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DeviceSnUtil {

    /**
     * Volatile and shared across threads; an empty value means no number is known yet and causes a
     * new request.
     */
    static volatile String serialNumber = "";

    static Object snLock = new Object();

    /**
     * 获取设备的序列号
     */
    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        if (android.os.Build.DISPLAY != null
                && (android.os.Build.DISPLAY.contains("A2107")
                || android.os.Build.DISPLAY.contains("A2207"))) {
            String sn = requestSerialNumber(context);
            serialNumber = sn.trim();
        } else {
            serialNumber = "";
        }
        return serialNumber;
    }

    /**
     * 通过广播请求序列号,最多等待20秒
     */
    public static String requestSerialNumber(Context context) {
        SnReceiver receiver = new SnReceiver();
        synchronized (snLock) {
            // The length check and the request both run under snLock, so only one request is in
            // flight at a time.
            if (serialNumber.length() == 0) {
                IntentFilter filter = new IntentFilter("android.action.lenovo.RETURN_SN");
                context.registerReceiver(receiver, filter);
                context.sendBroadcast(new Intent("android.action.lenovo.GET_SN"));
                boolean waited = false;
                while (waited == false) {
                    try {
                        // wait releases snLock while it waits; a wakeup or timeout ends the loop,
                        // but an interrupt starts a fresh 20-second wait.
                        snLock.wait(20000);
                        waited = true;
                    } catch (InterruptedException e) {
                    }
                }

                try {
                    // Unregister errors are printed and ignored, so the value is still returned.
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return serialNumber;
        }
    }
}
