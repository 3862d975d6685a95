/*
 * Reads the phone's own state: whether Wi-Fi is connected, its IMEI, and an MD5 check code of that
 * IMEI. A registration reply must carry that check code, or it is ignored, as
 * RegistrationRulesTest shows.
 */
package com.rentefen.salesclient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ClientAuthHelper {

    /**
     * Wi-Fi 是否已连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo gives null where the device has no Wi-Fi network type, and that counts as
        // not connected.
        return wifi != null && wifi.isConnected();
    }

    /**
     * 本机 IMEI
     */
    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    /**
     * 应答的校验码: 本机 IMEI 的 MD5, 32 位小写十六进制
     */
    public static String buildAuthCode(Context context) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(getImei(context).getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x pads leading zeros, so a digest that
        // starts with 0x0A still gives 32 digits, beginning "0a".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
