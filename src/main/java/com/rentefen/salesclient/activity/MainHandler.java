/*
 * Handles scan-thread messages on the handler's thread: 0 adds the latest device, and 1 stops the
 * scan and shows the result. Every message hides the searching indicator.
 */
package com.rentefen.salesclient.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler{
	final MainActivity activity;
	
	 MainHandler(final MainActivity parent) {
		activity = parent;
	}

	@Override
	public void handleMessage(Message msg){
		activity.hideSearching();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.addFoundDevice();
			break;
		case 1:
			activity.stopScan();
			activity.showScanResult();
			break;
		default:
			break;
		}
	}
}
