/*
 * Sends the activity's submitData once as a UDP datagram to ipAddress on sendPort, after
 * DES-encrypting and Base64-encoding it. The socket is kept on the activity as sendSocket and is
 * not closed here. Socket and I/O failures during the send show a toast, while earlier failures,
 * such as a failed address lookup or an encryption exception, end the thread without any message.
 */
package com.rentefen.salesclient.activity;

import android.util.Log;

import com.rentefen.salesclient.utils.DesUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class UdpBroadcastThread extends Thread {

    private RegisterCustomerActivity activity;

    public UdpBroadcastThread(RegisterCustomerActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        super.run();
        try {
            Log.e("发送UDP 广播", "SendUdpBroadcast");
            // The socket is created unbound to any chosen port, so the system picks a free local
            // port.
            activity.sendSocket = new DatagramSocket();

            InetAddress serverAddress = InetAddress.getByName(activity.ipAddress);

            // Base64 output is ASCII, so converting it with the platform default charset gives one
            // byte per character.
            byte[] data = DesUtil.encrypt(activity.submitData).getBytes();
            // 创建一个DatagramPacket对象，用于发送数据。
            // 参数一：要发送的数据 参数二：数据的长度 参数三：服务端的网络地址 参数四：服务器端端口号
            DatagramPacket packet = new DatagramPacket(data, data.length,
                    serverAddress, activity.sendPort);
            try {
                Log.d("Udpnet", "serverAddress" + serverAddress);
                activity.sendSocket.send(packet);
            } catch (SocketTimeoutException e) {
                Log.e("Clientthread", "超时");
                e.printStackTrace();
            } catch (SocketException e) {
                Log.e("Clientthread", "超时");
                activity.showToast("上报设备未在Pad/Phone开机上报状态");
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                activity.showToast("上报设备未在Pad/Phone开机上报状态");
            }
        } catch (Exception e) {

        }
    }
}
