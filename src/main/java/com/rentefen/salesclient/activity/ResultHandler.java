/*
 * Handles registration results on the handler's thread. Message 0 evaluates replyCode through
 * handleResult, and message 3 starts a 5000 ms countdown that ticks every 1000 ms. Message 2
 * finishes all tracked activities, opens the home screen and ends the process.
 */
package com.rentefen.salesclient.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rentefen.salesclient.utils.ScreenManager;

class ResultHandler extends Handler{
	final RegisterCustomerActivity activity;
	
	ResultHandler(final RegisterCustomerActivity parent) {
		activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent;
		switch (msg.what) {
		case 0:
			activity.handleResult();
			break;
		case 2:
			ScreenManager.getInstance().finishAllActivities();
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			System.exit(0);
			break;
		case 3:
			CountDownHintTimer timer = new CountDownHintTimer(activity, 5000, 1000);
			timer.start();
			break;
		default:
			break;
		}
	}
}
