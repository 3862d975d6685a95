/*
 * Submits the registration. It stops any earlier sender and listener threads, then validates the
 * form and, only if the form is valid, starts the broadcast sender, the reply listener and a timed
 * wait thread, and shows a sent toast.
 */
package com.rentefen.salesclient.activity;

import android.view.View;

class RegisterClickListener implements View.OnClickListener{
	final RegisterCustomerActivity activity;
	
	RegisterClickListener(final RegisterCustomerActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.stopThreads();
		if (activity.validateInput()) {
			activity.sendStopFlag = 0;
			activity.sendThread =new Thread(new UdpBroadcastThread(activity));
			activity.sendThread.start();
			
			activity.recvStopFlag = 0;
			activity.listenThread = new Thread(new UdpReceiveThread(activity));
			activity.listenThread.start();
			
			activity.waitThread = new Thread(new TimedWaitThread(activity));
			activity.waitThread.start();
			
			activity.waitStopFlag = 0;
			activity.showToast("已发送请稍候...");
		}
	}
}
