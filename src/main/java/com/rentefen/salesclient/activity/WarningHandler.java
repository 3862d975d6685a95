/*
 * Shows a warning toast for message 1 saying the device is not in its boot-report state; it
 * ignores every other message.
 */
package com.rentefen.salesclient.activity;

import android.os.Handler;
import android.os.Message;

class WarningHandler extends Handler {
	final RegisterCustomerActivity activity;
	
	WarningHandler(final RegisterCustomerActivity parent) {
		activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.showToast("上报设备未在Pad/Phone开机上报状态");
			break;
		default:
			break;
		}
	}
}
