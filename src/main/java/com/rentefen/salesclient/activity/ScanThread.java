package com.rentefen.salesclient.activity;

import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class ScanThread extends Thread {
	final MainActivity activity;
	
	public ScanThread(final MainActivity parent) {
		activity = parent;
	}

	@Override
	public void run() {
		super.run();
		
		try {
			if (activity.socket == null) {
				activity.socket = new DatagramSocket(null);
				activity.socket.setReuseAddress(true);
				activity.socket.bind(new InetSocketAddress(activity.udpPort));
				activity.socket.setSoTimeout(2 * 1000);
				}
			Log.d("判断时间", "Now:" + System.currentTimeMillis() + ", now Time:" + activity.deadline);
		} catch (SocketException e) {
			Log.e("Clientthread", "SocketException");
			e.printStackTrace();
		}

		if (activity.socket == null) {
			Log.e("Clientthread", "sr == null");
		}

		// Collect device broadcasts until the deadline or until the scan is stopped
		while (activity.stopFlag == 0) {
			Message msg = new Message();
			long now = System.currentTimeMillis();
			if(now < activity.deadline) {
				byte[] receiveBuffer = new byte[256];
				DatagramPacket packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
				
				try {
					Log.e("接收广播消息", "接收中。。。");
					activity.socket.receive(packet);
					Log.e("接收广播消息", "接收完成。。。");
					String receivedString = new String(receiveBuffer);
					String replaceString = receivedString.replaceAll("\u0000", "");
					Log.e("UpdClient", "" + replaceString + " "
							+ packet.getAddress().toString());

					activity.ipAddress = packet.getAddress().toString();
					activity.ipAddress = activity.ipAddress.substring(1,
							activity.ipAddress.length());
					
					String message = new String(packet.getData(),
							packet.getOffset(), packet.getLength());
					activity.deviceName = message.split(",")[0];
					activity.deviceInfo = message.split(",")[1];
					Log.e("UpdClient", "IpString" + activity.ipAddress);

					msg.what = 0;
					activity.messageHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				msg.what = 1;
				activity.messageHandler.sendMessage(msg);
				break;
			}
		}
	}
}
