/*
 * Listens on the activity's listenPort for UDP replies and forwards only those that pass the auth
 * check to the UI. Each datagram must read as two fields separated by one comma: the first goes to
 * replyCode and the sender's IP goes to replyAddress. The second must equal
 * ClientAuthHelper.buildAuthCode for this activity before a message with what 0 is sent to
 * resultHandler. The listening socket is created once and kept on the activity, and the loop runs
 * until recvStopFlag becomes nonzero.
 */
package com.rentefen.salesclient.activity;

import android.os.Message;
import android.util.Log;

import com.rentefen.salesclient.utils.ClientAuthHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpReceiveThread extends Thread {

    private RegisterCustomerActivity activity;

    public UdpReceiveThread(RegisterCustomerActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        super.run();

        try {

            // An existing socket is reused instead of rebinding the port; it is created unbound
            // with null because SO_REUSEADDR must be set before bind.
            if (activity.listenSocket == null) {
                activity.listenSocket = new DatagramSocket(null);
                activity.listenSocket.setReuseAddress(true);
                activity.listenSocket.bind(new InetSocketAddress(activity.listenPort));

            }
        } catch (SocketException e) {
            Log.e("Clientthread", "SocketException");
            e.printStackTrace();
        }

        if (activity.listenSocket == null) {
            Log.e("Clientthread", "sr == null");
        }

        while (activity.recvStopFlag == 0) {
            // DatagramSocket.receive discards any part of a datagram beyond these 256 bytes.
            byte[] buf = new byte[256];
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            try {
                try {
                    Log.e("UdpClient", "receiver");
                    activity.listenSocket.receive(dp);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // InetAddress.toString returns the host name, a slash, then the IP, and the host
                // part is empty for a packet source, so dropping the first character leaves only
                // the IP.
                activity.replyAddress = dp.getAddress().toString();
                activity.replyAddress = activity.replyAddress.substring(1,
                        activity.replyAddress.length());

                // Only the received length is decoded, using the platform default charset, so
                // leftover bytes in the buffer are ignored.
                String replyData = new String(dp.getData(), dp.getOffset(), dp.getLength());
                Log.e("UpdClient", "IpString" + activity.replyAddress);
                if (replyData == null) {
                    continue;
                }

                // For example, "A1,XYZ" gives code "A1" and auth "XYZ", while "A1" or "A1,B,C" is
                // skipped; split drops trailing empty strings, so "A1," also fails the length
                // check.
                String[] dataArray = replyData.split(",");
                if (dataArray == null || dataArray.length != 2) {
                    continue;
                }

                // replyCode is assigned before the auth comparison below.
                activity.replyCode = dataArray[0];
                String authCode = dataArray[1];
                // 返回的校验码与本机计算的一致时才通知界面
                String checkCode = ClientAuthHelper.buildAuthCode(activity);
                if (authCode == null || !authCode.equals(checkCode)) {
                    continue;
                }
                Message msg = new Message();
                msg.what = 0;
                activity.resultHandler.sendMessage(msg);
            } catch (Exception e) {

            }
        }
    }
}
